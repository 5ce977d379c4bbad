/*
 * Gathers the input for one journal tracker entry in a mutable data class and turns it into a
 * network request. Each with…TrackerInfo method sets trackerType and that kind's fields on this
 * same instance, then returns it, so calls can be chained. createNetworkTracker then reads
 * trackerType to pick the matching NetworkTrackerRequest builder. No method clears fields, so
 * values set by an earlier with… call stay on the object and are sent again if a later kind uses
 * the same field.
 */
package io.miralix.journal.domain

import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.NetworkTrackerRequest
import io.miralix.journal.data.NetworkTrackerType

/**
 * trackerType starts as POO, and trackedAt is filled from JournalDateUtils each time an instance
 * is built. unitOfMeasure is shared by the nutrition and medication kinds.
 */
data class DomainCreateTracker(
    var trackerType: NetworkTrackerType? = NetworkTrackerType.POO,
    var unusual: String? = null,
    var consistency: String? = null,
    var quantity: String? = null,
    var amount: String? = null,
    var unitOfMeasure: String? = null,
    var foodTypes: List<String>? = null,
    var activities: List<String>? = null,
    var weight: String? = null,
    var durationInMinutes: String? = null,
    var activity: String? = null,
    var intensity: String? = null,
    var images: List<String>? = null,
    var trackedAt: String = JournalDateUtils.getTimestampForTrackerRequest(),
    var medicationId: Int? = null,
    var medicationStrength: String? = null,
    var medicationFormat: String? = null,
    var medicationOther: String? = null,
) {

    fun withPooTrackerInfo(trackedAt: String, consistency: String, quantity: String, images: List<String>?): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.POO
        this.consistency = consistency
        this.quantity = quantity
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withPeeTrackerInfo(trackedAt: String, unusual: String?, quantity: String, images: List<String>?): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.PEE
        // A null or empty unusual leaves the field as it was, which is null on a new instance. For
        // example, passing "" after an earlier "blood" keeps "blood".
        if (!unusual.isNullOrEmpty())
            this.unusual = unusual
        this.quantity = quantity
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withWeightTrackerInfo(trackedAt: String, weight: String, images: List<String>?): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.WEIGHT
        this.weight = weight
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withGroomingTrackerInfo(trackedAt: String, activities: List<String>, images: List<String>?): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.GROOMING
        this.activities = activities
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withNutritionTrackerInfo(
        trackedAt: String,
        amount: String?,
        unitOfMeasure: String?,
        foodTypes: List<String>,
        images: List<String>?
    ): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.NUTRITION
        // amount and unitOfMeasure are stored only as a pair. If amount is "2" and unitOfMeasure
        // is "", neither field changes.
        if (!amount.isNullOrEmpty() && !unitOfMeasure.isNullOrEmpty()) {
            this.amount = amount
            this.unitOfMeasure = unitOfMeasure
        }
        this.foodTypes = foodTypes
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withExerciseTrackerInfo(
        trackedAt: String,
        activity: String,
        durationInMinutes: String,
        intensity: String,
        images: List<String>?
    ): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.EXERCISE
        this.activity = activity
        // An empty duration or intensity is skipped, so the field keeps its earlier value or stays
        // null instead of holding "".
        if (durationInMinutes.isNotEmpty())
            this.durationInMinutes = durationInMinutes
        if (intensity.isNotEmpty())
            this.intensity = intensity
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun withMedicationTrackerInfo(
        trackedAt: String,
        medicationId: Int?,
        medicationStrength: String?,
        medicationUnitOfMeasure: String?,
        medicationFormat: String?,
        medicationOther: String?,
        images: List<String>?
    ): DomainCreateTracker {
        this.trackerType = NetworkTrackerType.MEDICATION
        // Nullable arguments are copied as given, so a null here overwrites any earlier value.
        this.medicationId = medicationId
        this.medicationStrength = medicationStrength
        // The medication unit goes into the shared unitOfMeasure field, which the MEDICATION
        // branch of createNetworkTracker reads back.
        this.unitOfMeasure = medicationUnitOfMeasure
        this.medicationFormat = medicationFormat
        this.medicationOther = medicationOther
        this.images = images
        this.trackedAt = trackedAt
        return this
    }

    fun createNetworkTracker(): NetworkTrackerRequest {
        val networkTracker = NetworkTrackerRequest()

        // This when is an expression, so it must cover null and every NetworkTrackerType constant.
        // Each branch passes only the fields for its kind.
        return when (this.trackerType) {
            // A null trackerType builds a weight request from weight and images.
            null -> networkTracker.createWeightEvent(trackedAt, weight, images)
            NetworkTrackerType.POO -> networkTracker.createPooEvent(trackedAt, consistency, quantity, images)
            NetworkTrackerType.NUTRITION -> networkTracker.createNutritionEvent(trackedAt, amount, unitOfMeasure, foodTypes, images)
            NetworkTrackerType.EXERCISE -> networkTracker.createExerciseEvent(trackedAt, activity, durationInMinutes, intensity, images)
            NetworkTrackerType.GROOMING -> networkTracker.createGroomingEvent(trackedAt, activities, images)
            NetworkTrackerType.PEE -> networkTracker.createPeeEvent(trackedAt, unusual, quantity, images)
            NetworkTrackerType.WEIGHT -> networkTracker.createWeightEvent(trackedAt, weight, images)
            // The unit is passed from unitOfMeasure, so a value set by an earlier nutrition call
            // is sent if no medication unit replaced it.
            NetworkTrackerType.MEDICATION -> networkTracker.createMedicationEvent(trackedAt, medicationId, medicationStrength,
                unitOfMeasure, medicationFormat, medicationOther, images)
        }
    }
}
