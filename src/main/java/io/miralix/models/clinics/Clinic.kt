package io.miralix.models.clinics

import com.google.gson.annotations.SerializedName

/**
 * A clinic with its display name, which may hold commas that the search result's name lacks.
 */
data class Clinic(@SerializedName("name") val name: String)
