package io.miralix.models.clinics

import com.google.gson.annotations.SerializedName

/**
 * The clinics request's response.
 */
data class ClinicsResponse(@SerializedName("clinics") val clinics: List<ClinicsItem>? = null)
