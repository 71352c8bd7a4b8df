/*
 * Extension functions on SportManager report a fixed engine list and default engine, accept every
 * engine, and measure the distance in metres between two points. Both distance overloads follow
 * one rule: coordType 0 goes through Location.distanceBetween, and any other value goes through
 * AMapUtils.
 */
package com.github.rennelio.sport

import android.location.Location
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.github.rennelio.sport.entity.BaseLatLng

fun SportManager.getEngines(): Array<Int> {
    return arrayOf(0, 1, 2)
}

fun SportManager.getDefaultEngine(): Int {
    return 2
}

/**
 * Ignores its argument and reports every engine as supported.
 */
fun SportManager.isEngineSupport(engine: Int): Boolean {
    return true
}

/**
 * 计算两点间距离，好用于运动计算
 * 高德地图使用高德的api，其余使用系统
 * @param coordType 0-WGS84 1-GCJ02
 */
fun SportManager.calculateLineDistance(coordType: Int, start: BaseLatLng, end: BaseLatLng): Float {
    return if (coordType == 0) {//0-WGS84
        // distanceBetween writes the distance into index 0 of this one-element array.
        val distances = FloatArray(1)
        Location.distanceBetween(start.lat, start.lng, end.lat, end.lng, distances)
        distances[0]
    } else {
        // Any coordType other than 0, including values above 1, takes this AMap path.
        AMapUtils.calculateLineDistance(LatLng(start.lat, start.lng), LatLng(end.lat, end.lng))
    }
}

/**
 * 计算两点间距离，好用于运动计算
 * 高德地图使用高德的api，其余使用系统
 * @param coordType 0-WGS84 1-GCJ02
 */
fun SportManager.calculateLineDistance(coordType: Int, startLat: Double, startLng: Double, endLat: Double, endLng: Double): Float {
    return if (coordType == 0) {//0-WGS84
        val distances = FloatArray(1)
        Location.distanceBetween(startLat, startLng, endLat, endLng, distances)
        distances[0]
    } else {
        AMapUtils.calculateLineDistance(LatLng(startLat, startLng), LatLng(endLat, endLng))
    }
}
