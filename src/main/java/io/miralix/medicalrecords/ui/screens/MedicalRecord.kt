/*
 * Immutable value pairing a record's title with its URL string.
 */
package io.miralix.medicalrecords.ui.screens

data class MedicalRecord(
        val title : String,
        val recordUrl : String
)
