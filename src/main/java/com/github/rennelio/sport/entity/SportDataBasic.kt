/*
 * Immutable snapshot of sport metrics that can be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, or values shift into the wrong properties.
 */
package com.github.rennelio.sport.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 跑步数据的基础数据
 */
class SportDataBasic(
    val sportType :Int,
    val isPaused: Boolean, //是否暂停
    val duration: Int, //时长（秒）
    val distance: Float, //距离（千米）
    val calorie: Float, //热量（千卡）
    val step: Int, //步数
    val climb: Float, //爬坡（米）
    val coordType: Int, //坐标系统
    val realTimePace: Float, //实时配速（分钟/千米）
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sportType)
        // The Boolean travels as one byte, 1 when paused; the reader treats any non-zero byte as
        // true.
        parcel.writeByte(if (isPaused) 1 else 0)
        parcel.writeInt(duration)
        parcel.writeFloat(distance)
        parcel.writeFloat(calorie)
        parcel.writeInt(step)
        parcel.writeFloat(climb)
        parcel.writeInt(coordType)
        parcel.writeFloat(realTimePace)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SportDataBasic> {
        override fun createFromParcel(parcel: Parcel): SportDataBasic {
            return SportDataBasic(parcel)
        }

        override fun newArray(size: Int): Array<SportDataBasic?> {
            return arrayOfNulls(size)
        }
    }

}
