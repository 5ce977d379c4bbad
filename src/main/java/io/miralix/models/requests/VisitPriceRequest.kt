/*
 * Carries the five string fields of a visit price request, with Gson serialized names for the JSON
 * keys and Parcelable support so it can pass between Android components. writeToParcel writes the
 * fields in declaration order and the Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VisitPriceRequest(
    @SerializedName("token") val token: String,
    @SerializedName("session_uuid") val sessionUuid: String,
    @SerializedName("version") val version: String,
    @SerializedName("num_pets") val numPets: String,
    @SerializedName("reasons") val reasons: String
) : Parcelable {
    /**
     * Each readString result is asserted non-null, so a null field in the parcel throws here.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(token)
            writeString(sessionUuid)
            writeString(version)
            writeString(numPets)
            writeString(reasons)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisitPriceRequest> = object : Parcelable.Creator<VisitPriceRequest> {
            override fun createFromParcel(source: Parcel): VisitPriceRequest = VisitPriceRequest(source)
            override fun newArray(size: Int): Array<VisitPriceRequest?> = arrayOfNulls(size)
        }
    }
}
