/*
 * Wraps the tracker_feedback JSON object so Gson maps it onto TrackerFeedBack.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrackerFeedBackResponse(
        @SerializedName("tracker_feedback")
        val trackerfeedback: TrackerFeedBack
)
