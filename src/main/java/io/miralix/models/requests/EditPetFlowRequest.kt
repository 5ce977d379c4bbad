/*
 * Bundles one pet edit into a request object that Gson serializes under the keys given in its
 * SerializedName annotations, most of them written as data[...] names and two as plain version and
 * image. It also implements Parcelable so it can pass through a Parcel. writeToParcel writes the
 * thirteen values in declaration order, and the Parcel constructor reads them back in that same
 * order, so the two lists must always change together.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EditPetFlowRequest(
        @field:SerializedName("version")
        val version: String,
        @field:SerializedName("flow")
        val flow: String,
        @field:SerializedName("data[action_item_id]")
        val actionItemID: String,
        @field:SerializedName("data[pet_id]")
        val petId: Int,
        @field:SerializedName("data[species]")
        val species: String,
        @field:SerializedName("data[birthdate]")
        val birthday: String,
        @field:SerializedName("data[name]")
        val name: String,
        @field:SerializedName("data[spayed]")
        val spayed: String?,
        @field:SerializedName("data[breed]")
        val breed: String,
        @field:SerializedName("data[size]")
        val size: String,
        @field:SerializedName("data[sex]")
        val sex: String,
        @field:SerializedName("image")
        val imageUrl: String,
        @field:SerializedName("data[microchip]")
        val microchip: String
) : Parcelable {
    /**
     * Rebuilds an instance from a Parcel. Each readString()!! throws a NullPointerException if it
     * reads a null string; only the spayed slot is read without it, which matches its nullable
     * type. petId is the one value read with readInt.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(version)
        writeString(flow)
        writeString(actionItemID)
        writeInt(petId)
        writeString(species)
        writeString(birthday)
        writeString(name)
        // spayed may be null; writeString accepts null and readString returns it, so a missing
        // value survives the round trip.
        writeString(spayed)
        writeString(breed)
        writeString(size)
        writeString(sex)
        writeString(imageUrl)
        writeString(microchip)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditPetFlowRequest> = object : Parcelable.Creator<EditPetFlowRequest> {
            override fun createFromParcel(source: Parcel): EditPetFlowRequest = EditPetFlowRequest(source)
            override fun newArray(size: Int): Array<EditPetFlowRequest?> = arrayOfNulls(size)
        }
    }
}
