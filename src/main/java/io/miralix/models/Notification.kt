/*
 * Gson model for one notification; only id and date are declared non-null.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

/**
 * Renames JSON keys: created_at becomes date, and the fuzzy_object keys become objectType and
 * objectId.
 */
data class Notification(
  @SerializedName("id") val id: String,
  @SerializedName("created_at") val date: String,
  @SerializedName("title") val title: String?,
  @SerializedName("message") val message: String?,
  @SerializedName("action") val action: String?,
  @SerializedName("url") val url: String?,
  @SerializedName("fuzzy_object_type") val objectType: String?,
  @SerializedName("fuzzy_object_id") val objectId: String?,
  @SerializedName("seen") val seen: Boolean?
)
