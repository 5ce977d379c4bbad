/*
 * Groups the four arrays that Gson reads from the action_items, pets, survey_pets and documents
 * keys of a login payload.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

import io.miralix.models.documents.Document

/**
 * Because these fields are arrays, the equals and hashCode generated for this data class compare
 * them by reference, not by their contents.
 */
data class LoginData(
    @SerializedName("action_items") val actionItems: Array<ActionItem>,
    @SerializedName("pets") val pets: Array<PetItem>,
    @SerializedName("survey_pets") val surveyPets: Array<SurveyPet>,
    @SerializedName("documents") val documents: Array<Document>
)
