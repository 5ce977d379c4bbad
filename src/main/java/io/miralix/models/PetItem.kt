/*
 * Holds one pet record as Gson reads it from JSON. Each @SerializedName key maps to the property
 * below it, so Kotlin names can differ from the JSON keys: pet_id becomes id, pet_uuid becomes
 * uuid and profile_picture becomes imageUrl.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmList

/**
 * Dates and shipment times stay raw strings and are not parsed here. Properties typed with ? may
 * be null, and concerns and medData hold their string items in RealmList.
 */
data class PetItem(
    @SerializedName("pet_id")
    val id: Int,

    @SerializedName("sex")
    val sex: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("breed")
    val breed: String,

    @SerializedName("spayed")
    val spayed: String,

    @SerializedName("species")
    val species: String,

    @SerializedName("pet_uuid")
    val uuid: String,

    @SerializedName("birthdate")
    val birthdate: String?,

    @SerializedName("microchip")
    val microchip: String,

    @SerializedName("profile_picture")
    val imageUrl: String,

    @SerializedName("tracking_number")
    val trackingNumber: String,

    @SerializedName("next_shipment_at")
    val nextShipmentAt: String?,

    @SerializedName("last_shipped_at")
    val lastShippedAt: String?,

    @SerializedName("subscription_status")
    val subscriptionStatus: String,
    @SerializedName("age_category")
    val ageCategory: String?,
    @SerializedName("size_category")
    val sizeCategory: String?,
    @SerializedName("concerns")
    val concerns: RealmList<String>?,
    @SerializedName("med_data")
    val medData: RealmList<String>?

)
