/*
 * Gson model for a pet's trend, where trendData maps each key to an array of strings and viewable
 * is a plain flag.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrendResponse(
        @SerializedName("viewable")
        val viewable : Boolean,
        @SerializedName("pet_name")
        val petName : String,
        @SerializedName("type")
        val type : String,
        @SerializedName("trend_data")
        val trendData: HashMap<String, Array<String>>
)
