package com.github.rennelio.sport

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.github.rennelio.sport.preference.PreferenceAccessor

/**
 * 运动库入口
 *
 * Holds the settings given by [init], which must run in every process before anything else of
 * this library, and starts sports in the app's [AbsSportService].
 *
 * Distances of this library (SportData, SportDataBasic) are in kilometres, paces in minutes per
 * kilometre, durations in seconds; calculateLineDistance alone gives metres.
 */
object SportManager {

    /**
     * Authority of the library's PreferenceProvider, through which all processes share the state
     * of the running sport.
     */
    lateinit var authority: String
        private set

    internal lateinit var serviceClass: Class<out AbsSportService>
        private set

    /**
     * An unfinished sport whose service has not been alive for this many minutes is not resumed.
     */
    internal var unfinishedExpiryMinutes: Int = 0
        private set

    /**
     * Largest accuracy, in metres, that a fix may have and still be tracked.
     */
    internal var locationAccuracy: Int = 0
        private set

    fun init(authority: String, serviceClass: Class<out AbsSportService>,
             unfinishedExpiryMinutes: Int, locationAccuracy: Int) {
        this.authority = authority
        this.serviceClass = serviceClass
        this.unfinishedExpiryMinutes = unfinishedExpiryMinutes
        this.locationAccuracy = locationAccuracy
    }

    /**
     * The type of the user's sport that is still running, or that stopped with its service less
     * than unfinishedExpiryMinutes ago and will be resumed by the next [startSport] of that type;
     * -1 when there is none.
     */
    @SportType
    fun getUnfinishedSportType(context: Context, userId: Long): Int {
        val preferences = PreferenceAccessor(context, AbsSportService.CACHE_NAME)
        if (!preferences.contains(AbsSportService.KEY_SPORT_TYPE)) {
            return -1
        }
        if (preferences.getLong(AbsSportService.KEY_USER_ID, -1L) != userId) {
            return -1
        }
        val aliveTimeMillis = preferences.getLong(AbsSportService.KEY_ALIVE_TIME, 0L)
        if (isAliveExpired(aliveTimeMillis)) {
            return -1
        }
        return preferences.getInt(AbsSportService.KEY_SPORT_TYPE, -1)
    }

    /**
     * Starts a sport of [sportType] in the foreground service, or continues the unfinished one of
     * the same type. A running sport of another type is finished and saved first.
     *
     * @param sex true for male
     * @param height centimetres
     * @param weight kilograms
     */
    fun startSport(context: Context, @SportType sportType: Int, userId: Long,
                   sex: Boolean, height: Float, weight: Float) {
        val intent = Intent(context, serviceClass)
        intent.putExtra(AbsSportService.EXTRA_SPORT_TYPE, sportType)
        intent.putExtra(AbsSportService.EXTRA_USER_ID, userId)
        intent.putExtra(AbsSportService.EXTRA_SEX, sex)
        intent.putExtra(AbsSportService.EXTRA_HEIGHT, height)
        intent.putExtra(AbsSportService.EXTRA_WEIGHT, weight)
        ContextCompat.startForegroundService(context, intent)
    }

    internal fun isAliveExpired(aliveTimeMillis: Long): Boolean {
        return System.currentTimeMillis() - aliveTimeMillis > unfinishedExpiryMinutes * 60000L
    }
}
