package com.github.rennelio.sport.entity

/**
 * 坐标系统：[coordType]
 */
class MapSwitchParams(lat: Double, lng: Double, val zoom: Float) : BaseLatLng(lat, lng)
