package com.github.rennelio.sport.entity

/**
 * 每公里标记数据。
 */
class DistanceMarker(lat: Double, lng: Double, val index: Int) : BaseLatLng(lat, lng)
