/*
 * Writes nullable values to a Parcel: a Parcelable goes as a 0 or 1 presence flag followed by its
 * data, and an interface goes as its binder or null.
 */
package binder

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

object ParcelHelper {
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    fun writeBinder(parcel: Parcel, value: IInterface?) = parcel.writeStrongBinder(value?.asBinder())
}
