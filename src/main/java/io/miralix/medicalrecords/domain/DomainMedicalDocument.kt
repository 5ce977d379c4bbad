/*
 * Holds one pet's medical document and builds a readable title from a date found in its URL,
 * falling back to the name otherwise.
 */
package io.miralix.medicalrecords.domain

import java.text.SimpleDateFormat
import java.util.Locale

data class DomainMedicalDocument(
        val id: Int,
        val category: String? = null,
        val createdDate: String,
        val name: String,
        val petUuid: String,
        val url: String
) {

    val title: String
        get() {
            // Takes the ten characters before the last four, so a url ending in 03-15-2021.pdf
            // gives March 15, 2021.
            val dateString = if (url.length >= 14) url.substring(url.length - 14, url.length - 4) else ""
            if (dateString.isEmpty()) {
                return name
            }
            val inputDateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
            val outputDateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
            return try {
                val date = inputDateFormat.parse(dateString)
                outputDateFormat.format(date)
            } catch (e: Exception) {
                name
            }
        }
}
