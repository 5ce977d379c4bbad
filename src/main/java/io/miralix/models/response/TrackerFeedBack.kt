/*
 * Decodes one feedback card with icon, title, text and note strings, plus a flag that JSON key
 * "display_chat_cta" maps to displayCTA.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class TrackerFeedBack(
    @SerializedName("icon")
    val icon: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("display_chat_cta")
    val displayCTA: Boolean
)
