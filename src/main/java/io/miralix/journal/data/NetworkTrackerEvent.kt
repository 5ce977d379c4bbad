/*
 * Holds one tracker event's fields. Every field is nullable, mutable and null by default, so a
 * field carries a value only once a NetworkTracker method sets it.
 */
package io.miralix.journal.data

data class NetworkTrackerEvent(var unusual: String? = null,
                               var consistency: String? = null, var quantity: String? = null,
                               var amount: String? = null, var unit_of_measure: String? = null, var food_types: List<String>? = null,
                               var activities: List<String>? = null,
                               var weight: String? = null,
                               var duration_in_minutes: String? = null, var activity: String? = null, var intensity: String? = null,
                               var images: List<String>? = null)
