/*
 * Carries a version and an email address for an email update; Gson serializes both, and parceling
 * writes and then reads the two strings in the same order.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdateEmailRequest(
    @field:SerializedName("version") val version: String,
    @field:SerializedName("email") val email : String
) : Parcelable {
    /**
     * Unlike the other requests, a null read here does not throw: toString turns it into the text
     * "null".
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(version)
        writeString(email)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateEmailRequest> = object : Parcelable.Creator<UpdateEmailRequest> {
            override fun createFromParcel(source: Parcel): UpdateEmailRequest = UpdateEmailRequest(source)
            override fun newArray(size: Int): Array<UpdateEmailRequest?> = arrayOfNulls(size)
        }
    }


}
