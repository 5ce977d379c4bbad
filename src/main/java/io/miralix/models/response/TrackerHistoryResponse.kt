/*
 * Gson model for a titled tracker history whose data array holds string-to-string maps.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrackerHistoryResponse(
        @SerializedName("title")
        val title : String,
        @SerializedName("data")
        val data : Array<HashMap<String,String>>
)
