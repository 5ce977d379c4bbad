/*
 * Stands for a request with no fields that still satisfies Parcelable. writeToParcel writes
 * nothing and the Parcel constructor reads nothing, so recreating it through CREATOR consumes no
 * bytes from the Parcel.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable

class EmptyRequest() : Parcelable {
    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyRequest> = object : Parcelable.Creator<EmptyRequest> {
            override fun createFromParcel(source: Parcel): EmptyRequest = EmptyRequest(source)
            override fun newArray(size: Int): Array<EmptyRequest?> = arrayOfNulls(size)
        }
    }
}
