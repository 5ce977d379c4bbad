/*
 * Holds a single non-null search string, with no other fields or logic.
 */
package io.miralix.medicalrecords.data

data class VetSearchRequest (
    val search: String
)
