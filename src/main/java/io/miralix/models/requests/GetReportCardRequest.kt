/*
 * Pairs a version string with a pet_id for Gson serialization. Here petId is a String, unlike the
 * Int petId in EditPetFlowRequest. The Parcelable methods write and read these two strings in the
 * order version, then petId.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetReportCardRequest(
        @field:SerializedName("version")
        val version: String,
        @field:SerializedName("pet_id")
        val petId: String
) : Parcelable {
    /**
     * Reads version and then petId, mirroring writeToParcel. A null string read at either slot
     * throws a NullPointerException because of the !! operator.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(version)
        writeString(petId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetReportCardRequest> = object : Parcelable.Creator<GetReportCardRequest> {
            override fun createFromParcel(source: Parcel): GetReportCardRequest = GetReportCardRequest(source)
            override fun newArray(size: Int): Array<GetReportCardRequest?> = arrayOfNulls(size)
        }
    }
}
