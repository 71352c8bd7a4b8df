/*
 * Timestamped track point carrying elapsed duration and a restart flag, parcelled field by field
 * in constructor order.
 */
package com.github.rennelio.sport.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * isRestart is the only mutable field, so it can be changed after the point is created.
 */
class SportLatLng(lat: Double, lng: Double, val timeMillis: Long, val duration: Int,  var isRestart: Boolean) : BaseLatLng(lat, lng),
    Parcelable {

    /**
     * Reads must mirror writeToParcel's order: two doubles, a long, an int, then the flag byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeLong(timeMillis)
        parcel.writeInt(duration)
        parcel.writeByte(if (isRestart) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportLatLng> {
        override fun createFromParcel(parcel: Parcel): SportLatLng {
            return SportLatLng(parcel)
        }

        override fun newArray(size: Int): Array<SportLatLng?> {
            return arrayOfNulls(size)
        }
    }

}
