/*
 * Slider settings mapped by Gson, which fills each property from the snake_case JSON key in its
 * SerializedName instead of the Kotlin name. This class is not a DomainMessage.
 */
package io.miralix.chat.domain.messages

import com.google.gson.annotations.SerializedName

data class TriageSymptomSlider(
    @SerializedName("modal_title") val title: String,
    @SerializedName("modal_description") val description: String,
    @SerializedName("modal_min") val min: Float,
    @SerializedName("modal_max") val max: Float,
    @SerializedName("modal_step") val step: Float,
    @SerializedName("modal_default") val default: Float,
    @SerializedName("next_flow") val nextFlow: String,
    @SerializedName("next_step") val nextStep: String
)
