/*
 * Open latitude/longitude base class that point types extend with extra fields.
 */
package com.github.rennelio.sport.entity

open class BaseLatLng(
    /**原始坐标[coordType]  */
    val lat: Double,
    val lng: Double,
)
