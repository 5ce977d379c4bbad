package io.miralix.journal.data

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

const val ACTIVITY = "activity"
const val AMOUNT = "amount"
const val CONSISTENCY = "consistency"
const val DURATION_IN_MINUTES = "duration_in_minutes"
const val EXERCISE = "exercise"
const val GROOMING = "grooming"
const val INTENSITY = "intensity"
const val MEDICATION = "medication"
const val MEDICATION_FORMAT = "format"
const val MEDICATION_ID = "medication_id"
const val MEDICATION_OTHER = "other_medication"
const val MEDICATION_STRENGTH = "strength"
const val NUTRITION = "nutrition"
const val PEE = "pee"
const val POO = "poo"
const val QUANTITY = "quantity"
const val TRACKED_AT = "tracked_at"
const val UNIT_OF_MEASURE = "unit_of_measure"
const val UNUSUAL = "unusual"
const val WEIGHT = "weight"

/**
 * Each create method writes into this instance and returns it, so calling two of them on one
 * request merges their fields.
 */
data class NetworkTrackerRequest(
    var tracked_at: String = JournalDateUtils.getTimestampForTrackerRequest(),
    var eventPart: HashMap<String, RequestBody> = hashMapOf(),
    var journalPhotos: List<MultipartBody.Part>? = null,
    var activities: List<RequestBody>? = null,
    var foodTypes: List<RequestBody>? = null
) {
    fun createNutritionEvent(
        trackedAt: String,
        amount: String?,
        unitOfMeasure: String?,
        foodTypes: List<String>?,
        images: List<String>?
    ): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        // Null optional values add no part, so the server never receives that field.
        amount?.let { createPartFromString(AMOUNT, it) }
        unitOfMeasure?.let { createPartFromString(UNIT_OF_MEASURE, it) }
        // Unlike images, a null list here overwrites any earlier foodTypes with null.
        this.foodTypes = foodTypes?.toListBody()
        // Null images leave journalPhotos as it was; an empty list sets it to an empty list.
        images?.let { this.journalPhotos = images.toMultipartRequest(NUTRITION) }
        return this
    }

    fun createGroomingEvent(trackedAt: String, activities: List<String>?, images: List<String>?): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        this.activities = activities?.toListBody()
        images?.let { this.journalPhotos = images.toMultipartRequest(GROOMING) }
        return this
    }

    fun createExerciseEvent(
        trackedAt: String,
        activity: String?,
        durationInMinutes: String?,
        intensity: String?,
        images: List<String>?
    ): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        activity?.let { createPartFromString(ACTIVITY, it) }
        durationInMinutes?.let { createPartFromString(DURATION_IN_MINUTES, it) }
        intensity?.let { createPartFromString(INTENSITY, it) }
        images?.let { this.journalPhotos = images.toMultipartRequest(EXERCISE) }
        return this
    }

    fun createPeeEvent(
        trackedAt: String,
        unusual: String?,
        quantity: String?,
        images: List<String>?
    ): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        unusual?.let { createPartFromString(UNUSUAL, it) }
        quantity?.let { createPartFromString(QUANTITY, it) }
        images?.let { this.journalPhotos = images.toMultipartRequest(PEE) }
        return this
    }

    fun createWeightEvent(trackedAt: String, weight: String?, images: List<String>?): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        weight?.let { createPartFromString(WEIGHT, weight) }
        // WEIGHT is both the form field name and the image file-name tag.
        images?.let { this.journalPhotos = images.toMultipartRequest(WEIGHT) }
        return this
    }

    fun createPooEvent(
        trackedAt: String,
        consistency: String?,
        quantity: String?,
        images: List<String>?
    ): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        consistency?.let { createPartFromString(CONSISTENCY, consistency) }
        quantity?.let { createPartFromString(QUANTITY, it) }
        images?.let { this.journalPhotos = images.toMultipartRequest(POO) }
        return this
    }

    fun createMedicationEvent(
        trackedAt: String,
        medicationId: Int?,
        medicationStrength: String?,
        medicationUnitOfMeasure: String?,
        medicationFormat: String?,
        medicationOther: String?,
        images: List<String>?
    ): NetworkTrackerRequest {
        createPartFromString(TRACKED_AT, trackedAt)
        // The id is sent as its decimal text, e.g. 42 becomes "42".
        medicationId?.let { createPartFromString(MEDICATION_ID, medicationId.toString()) }
        medicationStrength?.let { createPartFromString(MEDICATION_STRENGTH, medicationStrength) }
        medicationUnitOfMeasure?.let { createPartFromString(UNIT_OF_MEASURE, medicationUnitOfMeasure) }
        medicationFormat?.let { createPartFromString(MEDICATION_FORMAT, medicationFormat) }
        medicationOther?.let { createPartFromString(MEDICATION_OTHER, medicationOther) }
        images?.let { this.journalPhotos = images.toMultipartRequest(MEDICATION) }
        return this
    }

    /**
     * Parts are keyed by "event[field]", so writing the same field twice keeps only the last
     * value.
     */
    private fun createPartFromString(field: String, fieldValue: String) {
        val value = RequestBody.create(MultipartBody.FORM, fieldValue)
        this.eventPart["event[$field]"] = value
    }

    /**
     * One form body per string, in list order.
     */
    private fun List<String>.toListBody(): List<RequestBody> {
        val result = mutableListOf<RequestBody>()
        for (activity in this) {
            result.add(RequestBody.create(MultipartBody.FORM, activity))
        }

        return result
    }

    private fun List<String>.toMultipartRequest(trackerType: String): List<MultipartBody.Part> {
        val result = mutableListOf<MultipartBody.Part>()
        // The index numbers both the part and the file name: the second poo image becomes part
        // "event[image_1]" named "file_poo_1".
        for ((index, path) in this.withIndex()) {
            val file = File(path)
            // The file is read only when the request body is written, so a bad path fails at
            // upload, not here.
            val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            val partname = "file_${trackerType}_${index}"
            result.add(MultipartBody.Part.createFormData("event[image_$index]", partname, requestFile))
        }
        return result
    }
}
