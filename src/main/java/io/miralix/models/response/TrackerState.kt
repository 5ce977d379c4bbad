/*
 * Gson model for a tracker state that pairs a title and description with the feedback prompt's
 * title, copy and button text, plus a state string.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrackerState(
        @SerializedName("title")
        val title : String,
        @SerializedName("description")
        val description : String,
        @SerializedName("feedback_title")
        val feedbackTitle : String,
        @SerializedName("feedback_copy")
        val feedbackCopy : String,
        @SerializedName("feedback_btn")
        val feedbackBtn : String,
        @SerializedName("state")
        val state : String
)
