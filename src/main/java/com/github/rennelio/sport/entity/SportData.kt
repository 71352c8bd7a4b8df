package com.github.rennelio.sport.entity

/**
 * 跑步记录
 */
class SportData(
    /**体育类型 */
    val sportType: Int,
    /**用户ID */
    val userId: Long,
    /**用户步伐步幅*/
    val stepLength: Float,
    /**体重*/
    val weight: Float,
    aliveTimeMillis: Long,
    /**运动记录创建时间 */
    val createTimeMillis: Long,
) {
    /**运动是否暂停 */
    var isPaused = false

    /**运动持续时间(秒)  */
    var duration = 0

    /**距离(千米) */
    var distance = 0f

    /**消耗热量(千卡) */
    var calorie = 0f

    /**累计步数 */
    var step = 0

    /**爬坡 */
    var climb = 0f

    /**轨迹坐标系统 */
    var coordType: Int = -1

    /**最新的轨迹坐标 */
    var latestTrackLatLng: SportLatLng? = null

    /**保活时间  */
    var aliveTimeMillis: Long = aliveTimeMillis
}
