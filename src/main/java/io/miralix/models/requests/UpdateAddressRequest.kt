/*
 * Holds an address update as ten strings and makes it Parcelable for passing between Android
 * components. The address parts use data[...] keys, which Gson writes literally, so the JSON field
 * names themselves contain the brackets. The Parcel constructor and writeToParcel must list the
 * fields in identical order.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdateAddressRequest(
    @field:SerializedName("version") val version: String,
    @field:SerializedName("flow") val flow: String,
    @field:SerializedName("data[google_address]") val googleAddress: String,
    @field:SerializedName("data[street]") val street: String,
    @field:SerializedName("data[street2]") val street2: String,
    @field:SerializedName("data[city]") val city: String,
    @field:SerializedName("data[state]") val state: String,
    @field:SerializedName("data[zip]") val zip: String,
    @field:SerializedName("data[lat]") val lat: String,
    @field:SerializedName("data[lng]") val lng: String

) : Parcelable {
    /**
     * Reads the ten strings back in the order writeToParcel wrote them; a null read throws at its
     * !!.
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
        source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * The write order here fixes the positional order that the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(version)
            writeString(flow)
            writeString(googleAddress)
            writeString(street)
            writeString(street2)
            writeString(city)
            writeString(state)
            writeString(zip)
            // Coordinates are written as strings, so the text supplied is passed through unchanged
            // and no numeric conversion happens on either side of the Parcel.
            writeString(lat)
            writeString(lng)
        }
    companion object {
        /**
         * Static CREATOR field that the Parcelable contract requires, delegating to the Parcel
         * constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateAddressRequest> = object : Parcelable.Creator<UpdateAddressRequest> {
            override fun createFromParcel(source: Parcel): UpdateAddressRequest = UpdateAddressRequest(source)
            override fun newArray(size: Int): Array<UpdateAddressRequest?> = arrayOfNulls(size)
        }
    }
}
