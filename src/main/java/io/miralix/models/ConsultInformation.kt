/*
 * Defines a Gson-mapped consult status in which the JSON keys in_progress, start_at and end_at
 * fill inProgress, consultStart and consultEnd.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class ConsultInformation(
    @SerializedName("date")
    val date: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("in_progress")
    val inProgress: Boolean,
    @SerializedName("start_at")
    val consultStart: String,
    @SerializedName("end_at")
    val consultEnd: String,
    @SerializedName("disclaimer")
    val disclaimer: String
)
