/*
 * Gson-mapped shipment timing and tracking details; every field is nullable and defaults to null,
 * so absent keys stay null.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class MedsPlanShipmentInfo(
  @SerializedName("next_shipment_at")
  val nextShipmentAt: String? = null,

  @SerializedName("estimated_delivery_date")
  val estimatedDeliveryDate: String? = null,

  @SerializedName("delivered_at")
  val deliveredAt: String? = null,

  @SerializedName("tracking_url")
  val trackingUrl: String? = null,
)
