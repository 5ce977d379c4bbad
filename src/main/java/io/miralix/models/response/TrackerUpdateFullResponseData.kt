/*
 * Unwraps the outer data envelope, so the JSON nests data, then tracker_feedback.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrackerUpdateFullResponseData (
        @SerializedName("data")
        val feedBack: TrackerFeedBackResponse
)
