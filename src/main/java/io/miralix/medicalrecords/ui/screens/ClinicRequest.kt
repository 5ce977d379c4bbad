/*
 * Wraps an array of string ids; its generated equality compares the array by reference.
 */
package io.miralix.medicalrecords.ui.screens

data class ClinicRequest(
    val ids : Array<String>
)
