/*
 * Holds a member's edited first name, last name and email together with a version and a flow. Gson
 * writes the fields under the bracketed data[...] keys, and the object travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor have to handle the five
 * strings in the same order.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EditMemberInfoRequest(
    @field:SerializedName("version") val version: String,
    @field:SerializedName("flow") val flow: String,
    @field:SerializedName("data[first_name]") val firstName: String,
    @field:SerializedName("data[last_name]") val lastName: String,
    @field:SerializedName("data[email]") val email: String
) : Parcelable {
    /**
     * Mirrors writeToParcel: version, flow, first name, last name, email.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    /**
     * Writes the strings in the order the Parcel constructor reads them. Changing the order on one
     * side only would swap fields when the object is restored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(version)
        writeString(flow)
        writeString(firstName)
        writeString(lastName)
        writeString(email)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditMemberInfoRequest> = object : Parcelable.Creator<EditMemberInfoRequest> {
            override fun createFromParcel(source: Parcel): EditMemberInfoRequest = EditMemberInfoRequest(source)
            // Returns an array of the requested size that holds only nulls, which Android fills
            // when it restores Parcelable arrays.
            override fun newArray(size: Int): Array<EditMemberInfoRequest?> = arrayOfNulls(size)
        }
    }
}
