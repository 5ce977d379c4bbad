/*
 * Gson model for the video scheduler landing screen, holding prompt and pricing text, a disclaimer
 * and an array of ConsultTopic entries.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.ConsultTopic

/**
 * The property is spelled prompText, but its JSON key is prompt_text.
 */
data class VideoSchedulerLandingResponse(
        @SerializedName("prompt_text")
        val prompText: String,
        @SerializedName("pricing_text")
        val pricingText: String,
        @SerializedName("topics")
        val topics: Array<ConsultTopic>,
        @SerializedName("disclaimer")
        val disclaimer: String
)
