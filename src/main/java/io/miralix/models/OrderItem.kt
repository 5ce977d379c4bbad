/*
 * Gson model for one ordered product's image and recurring flag.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class OrderItem(
  @SerializedName("image")
  val image: String,

  @SerializedName("recurring")
  val recurring: Boolean,
)
