/*
 * Carries a token, session UUID and version that Gson serializes under the snake_case keys given.
 * It also implements Parcelable so it can pass through a Parcel. The three strings are written and
 * read in the fixed order token, sessionUuid, version.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetArticlesRequest(
        @field:SerializedName("token")
        val token: String,
        @field:SerializedName("session_uuid")
        val sessionUuid: String,
        @field:SerializedName("version")
        val version: String
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel wrote them. Changing only one of the two orders
     * would put values into the wrong fields without any error, and a null read throws a
     * NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeString(sessionUuid)
        writeString(version)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetArticlesRequest> = object : Parcelable.Creator<GetArticlesRequest> {
            override fun createFromParcel(source: Parcel): GetArticlesRequest = GetArticlesRequest(source)
            override fun newArray(size: Int): Array<GetArticlesRequest?> = arrayOfNulls(size)
        }
    }
}
