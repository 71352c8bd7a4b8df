/*
 * Location record with optional place names; its mutable time is checked against a staleness
 * limit.
 */
package com.github.rennelio.sport.entity

/**
 * 统一的定位数据模型。
 */
data class LocationSimpleInfo(
    val lat: Double,
    val lng: Double,
    var time: Long,
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val address: String? = null,
) {
    /**
     * [expiryTimeMillis] 毫秒数
     */
    fun isTimeExpired(expiryTimeMillis: Long): Boolean {
        val now = System.currentTimeMillis()
        // Future timestamps also count as expired; e.g. age 6000 with limit 5000 is expired.
        return now - time < 0L || now - time > expiryTimeMillis
    }
}
