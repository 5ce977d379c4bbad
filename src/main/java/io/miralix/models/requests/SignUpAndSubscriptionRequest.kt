/*
 * Carries the sign-up and subscription payload as twelve strings, which Gson serializes under the
 * JSON keys given in the annotations, and makes it Parcelable so Android components can pass it
 * between them. writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so both lists must always change
 * together.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SignUpAndSubscriptionRequest(
    @field:SerializedName("token") val token: String,
    @field:SerializedName("version") val version: String,
    @field:SerializedName("flow") val flow : String,
    @field:SerializedName("firstName") val firstName : String,
    @field:SerializedName("pets") val pets : String,
    @field:SerializedName("last_name") val lastName : String,
    @field:SerializedName("phone_number") val phoneNumber : String,
    @field:SerializedName("email") val email : String,
    @field:SerializedName("device_type") val deviceType : String,
    @field:SerializedName("version_name") val versionName : String,
    @field:SerializedName("plan") val plan : String,
    @field:SerializedName("purchase_token") val purchaseToken : String
) : Parcelable {
    /**
     * Rebuilds the request by reading twelve strings by position; because every property is
     * non-null, a null read throws at its !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    /**
     * Adding, removing or reordering a write here without matching the constructor shifts every
     * later value into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeString(version)
        writeString(flow)
        writeString(firstName)
        writeString(pets)
        writeString(lastName)
        writeString(phoneNumber)
        writeString(email)
        writeString(deviceType)
        writeString(versionName)
        writeString(plan)
        writeString(purchaseToken)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposes CREATOR as a static field, which the Android Parcelable runtime looks up by that
         * exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpAndSubscriptionRequest> = object : Parcelable.Creator<SignUpAndSubscriptionRequest> {
            override fun createFromParcel(source: Parcel): SignUpAndSubscriptionRequest = SignUpAndSubscriptionRequest(source)
            override fun newArray(size: Int): Array<SignUpAndSubscriptionRequest?> = arrayOfNulls(size)
        }
    }
}
