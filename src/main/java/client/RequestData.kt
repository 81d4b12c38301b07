/*
 * Parcels a single name string. The creator reads it back and throws if that slot holds a null
 * string.
 */
package client

import android.os.Parcel
import android.os.Parcelable

class RequestData(val name: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<RequestData> {
            override fun createFromParcel(source: Parcel) = RequestData(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<RequestData>(size)
        }
    }
}
