package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Holds a version, a flow and the pet answers as strings, with Gson sending survey under the
 * bracketed key data[pet_answers]. It writes its fields to a Parcel in declaration order and
 * rebuilds them from a Parcel in that same order.
 */
data class WellnessSurveyRequest(
    @SerializedName("version") val version: String,
    @SerializedName("flow") val flow: String,
    @SerializedName("data[pet_answers]") val survey: String
) : Parcelable {
    /**
     * Reads must follow the write order of version, flow, survey, and a null string throws.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(version)
            writeString(flow)
            writeString(survey)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WellnessSurveyRequest> =
            object : Parcelable.Creator<WellnessSurveyRequest> {
                override fun createFromParcel(source: Parcel): WellnessSurveyRequest =
                    WellnessSurveyRequest(source)

                override fun newArray(size: Int): Array<WellnessSurveyRequest?> =
                    arrayOfNulls(size)
            }
    }
}
