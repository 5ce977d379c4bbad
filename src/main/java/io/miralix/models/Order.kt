/*
 * Gson model for one order and its product items.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

/**
 * The id property reads the pet_id key, and the generated equals compares products by array
 * reference, not contents.
 */
data class Order(
  @SerializedName("pet_id")
  val id: Int,

  @SerializedName("order_detail_link")
  val orderDetailLink: String,

  @SerializedName("order_status")
  val orderStatus: String,

  @SerializedName("delivery_status")
  val deliveryStatus: String,

  @SerializedName("products")
  val products: Array<OrderItem>
)
