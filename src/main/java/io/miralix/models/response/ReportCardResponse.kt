/*
 * Decodes a titled report with a list of badge items and an optional banner that defaults to null.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.ReportCardItem

data class ReportCardResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("banner")
    val banner: String? = null,
    @SerializedName("badges")
    val badges: List<ReportCardItem>
)
