/*
 * Builds the body of a tracker event by filling fields of one shared NetworkTrackerEvent. Each
 * create method writes only its own fields and returns the same tracker. Calls on one instance
 * therefore accumulate, and fields that no method sets keep their earlier values.
 */
package io.miralix.journal.data

/**
 * Without an argument, each tracker gets its own fresh event with every field null.
 */
data class NetworkTracker(val event: NetworkTrackerEvent = NetworkTrackerEvent()) {
    fun createPooEvent(consistency: String, quantity: String): NetworkTracker {
        this.event.let {
            it.consistency = consistency
            it.quantity = quantity
        }
        // Returns this same instance, not a copy, so calls can be chained.
        return this
    }

    fun createPeeEvent(unusual: String?, quantity: String): NetworkTracker {
        this.event.let {
            // Passing null clears any earlier unusual value.
            it.unusual = unusual
            it.quantity = quantity
        }
        return this
    }

    fun createWeightEvent(weight: String): NetworkTracker {
        this.event.let {
            it.weight = weight
        }
        return this
    }

    fun createNutritionEvent(amount: String?, unitOfMeasure: String?, foodTypes: List<String>): NetworkTracker {
        this.event.let {
            // Null amount or unit overwrite earlier values with null.
            it.amount = amount
            it.unit_of_measure = unitOfMeasure
            it.food_types = foodTypes
        }
        return this
    }

    fun createGroomingEvent(activities: List<String>): NetworkTracker {
        this.event.let {
            it.activities = activities
        }
        return this
    }

    /**
     * Null duration or intensity overwrite earlier values with null.
     */
    fun createExerciseEvent(activity: String, durationInMinutes: String?, intensity: String?): NetworkTracker {
        this.event.let {
            it.activity = activity
            it.duration_in_minutes = durationInMinutes
            it.intensity = intensity
        }
        return this
    }
}
