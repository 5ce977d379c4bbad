/*
 * Holds the token, session UUID and version that Gson serializes under the snake_case keys given.
 * It implements Parcelable so the same three values can be written to a Parcel and rebuilt from it
 * in a fixed order.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetChatHistoryRequest(
        @field:SerializedName("token")
        val token: String,
        @field:SerializedName("session_uuid")
        val sessionUuid: String,
        @field:SerializedName("version")
        val version: String
) : Parcelable {
    /**
     * Reads token, sessionUuid and version in exactly the sequence writeToParcel writes them.
     * Because all three are Strings, an order mismatch would not fail but would swap values, and a
     * null read throws a NullPointerException.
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
        val CREATOR: Parcelable.Creator<GetChatHistoryRequest> = object : Parcelable.Creator<GetChatHistoryRequest> {
            override fun createFromParcel(source: Parcel): GetChatHistoryRequest = GetChatHistoryRequest(source)
            override fun newArray(size: Int): Array<GetChatHistoryRequest?> = arrayOfNulls(size)
        }
    }
}
