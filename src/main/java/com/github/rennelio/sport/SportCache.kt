/*
 * Stores a Double in SharedPreferences as its raw Long bit pattern and reads it back, returning
 * the default for absent keys.
 */
package com.github.rennelio.sport

import android.content.SharedPreferences

fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor {
    return putLong(key, java.lang.Double.doubleToRawLongBits(value))
}

fun SharedPreferences.getDouble(key: String, dftValue: Double): Double {
    return if (contains(key)) {
        java.lang.Double.longBitsToDouble(getLong(key, 0L))
    } else {
        dftValue
    }
}
