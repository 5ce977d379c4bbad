/*
 * Represents a request that carries no data but still implements Parcelable. Its Parcel
 * constructor ignores the Parcel, and writeToParcel writes nothing, so instances pass through a
 * Parcel without adding or reading any bytes.
 */
package io.miralix.models.requests

import android.os.Parcel
import android.os.Parcelable

class GetOrderHistoryRequest() :
    Parcelable {
    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetOrderHistoryRequest> = object : Parcelable.Creator<GetOrderHistoryRequest> {
            override fun createFromParcel(source: Parcel): GetOrderHistoryRequest = GetOrderHistoryRequest(source)
            override fun newArray(size: Int): Array<GetOrderHistoryRequest?> = arrayOfNulls(size)
        }
    }
}
