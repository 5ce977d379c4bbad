package io.miralix.models

import com.google.gson.annotations.SerializedName

/**
 * A clinic found by the records search, as ClinicsManager keeps it while the member picks clinics.
 */
data class SearchRecordsItem(@SerializedName("name") val name: String? = null)
