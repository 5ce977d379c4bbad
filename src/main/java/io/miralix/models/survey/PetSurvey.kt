/*
 * Gson model for one pet's health survey, keyed by pet_id. It groups yes/no flags with a free-text
 * description: symptoms first, then eating and elimination, then vaccine reaction, medication and
 * extra notes.
 */
package io.miralix.models.survey

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an unanswered question stays null instead of false. Because every
 * parameter has a default, Kotlin also emits a no-argument constructor, and Gson leaves any key
 * missing from the JSON at null.
 */
data class PetSurvey(
    @SerializedName("pet_id") val petId: Int? = null,

    @SerializedName("coughing") var coughing: Boolean? = null,
    @SerializedName("diarrhea") var diarrhea: Boolean? = null,
    @SerializedName("vomiting") var vomiting: Boolean? = null,
    @SerializedName("sneezing") var sneezing: Boolean? = null,
    @SerializedName("symptomDescription") var symptomDescription: String? = null,

    @SerializedName("eating") var eating: Boolean? = null,
    @SerializedName("drinking") var drinking: Boolean? = null,
    @SerializedName("urinating") var urinating: Boolean? = null,
    @SerializedName("defecating") var defecating: Boolean? = null,
    @SerializedName("behaviorDescription") var behaviorDescription: String? = null,

    @SerializedName("vaccineReactionDescription") var reactionDescription: String? = null,
    @SerializedName("medicationDescription") var medicationDescription: String? = null,

    @SerializedName("additionalInfo") var additionalInfo: String? = null

)
