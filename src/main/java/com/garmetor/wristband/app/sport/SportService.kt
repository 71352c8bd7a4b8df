/*
 * Runs the workout service on top of AbsSportService by supplying its keyguard activity, an
 * ongoing foreground notification and the saving of finished workouts. onCreate must run before
 * saveSportRecord, because the store that saving writes to is created there. saveSportRecord drops
 * workouts that fall under fixed distance or duration limits. It copies the rest into a
 * SportEntity with rounded values and converted track points, then passes that entity to the
 * store.
 */
package com.garmetor.wristband.app.sport

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import cn.lorrovel.htwatch.R
import com.github.rennelio.sport.AbsSportService
import com.github.rennelio.sport.entity.SportData
import com.github.rennelio.sport.entity.SportLatLng
import com.garmetor.wristband.app.compat.util.NumberUtil
import com.garmetor.wristband.app.data.entity.SportEntity
import com.garmetor.wristband.app.extensions.DbSportDataStore
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity
import com.garmetor.wristband.app.ui.sport.SportingActivity
import com.garmetor.wristband.app.utils.NavHelper

class SportService : AbsSportService() {

    /**
     * Set only in onCreate, so saveSportRecord throws if it is reached before onCreate has run.
     */
    private lateinit var sportStore: DbSportDataStore

    override fun onCreate() {
        super.onCreate()
        sportStore = DbSportDataStore(this)
    }

    override fun keyguardActivityClass(): Class<out Activity>? {
        return SportKeyguardActivity::class.java
    }

    override fun startSportForeground(sportType: Int) {
        // NotificationChannel exists only from Android O, and its id "Sport" must match the id
        // given to the builder below, or the notification has no channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Sport",
                getString(R.string.module_sport), NotificationManager.IMPORTANCE_HIGH)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        val intent = NavHelper.getSportingActivityIntent(this, sportType)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Android 12 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing request-code-0 intent, so a tap opens the current sportType.
        val pendingIntent = PendingIntent.getActivity(this,
            0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, "Sport")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.sport_sporting))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        builder.priority = Notification.PRIORITY_HIGH
        val notification = builder.build()
        // FLAG_NO_CLEAR together with setOngoing keeps the user from swiping the notification away
        // while the workout runs.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        notification.flags = notification.flags or Notification.FLAG_FOREGROUND_SERVICE

        // A fixed id means a repeat call replaces the same notification instead of adding a second
        // one.
        startForeground(1001, notification)
    }

    override fun saveSportRecord(sportData: SportData, latLngs: List<SportLatLng>?) : String? {
        // A record is kept only if both limits are met: distance 0.05 or duration 299 returns
        // null, while 0.1 with 300 passes.
        if (sportData.distance < 0.1 || sportData.duration < 300) {
            //Too short a distance or duration is not saved
            return null
        }

        val sportEntity = SportEntity()
        sportEntity.userId = sportData.userId.toInt()
        sportEntity.date = sportData.createTimeMillis
        sportEntity.time = sportData.duration
        // Each measure goes through roundDownFloat with 1 and is then widened to Double.
        sportEntity.distance = NumberUtil.roundDownFloat(sportData.distance, 1).toDouble()
        sportEntity.calorie = NumberUtil.roundDownFloat(sportData.calorie, 1).toDouble()
        sportEntity.stepNum = sportData.step
        sportEntity.climb = NumberUtil.roundDownFloat(sportData.climb, 1).toDouble()
        sportEntity.locationType = SportingActivity.locationTypeFromCoordType(sportData.coordType)
        sportEntity.sportType = SportingActivity.toAppSportType(sportData.sportType)

        // A null or empty track leaves the entity's point list unset.
        if (latLngs != null && latLngs.isNotEmpty()) {
            //Convert latlng
            val list = ArrayList<com.garmetor.wristband.app.data.entity.SportLatLng>(latLngs.size)
            latLngs.forEach { latLng ->
                list += com.garmetor.wristband.app.data.entity.SportLatLng().also {
                    it.lat = latLng.lat
                    it.lng = latLng.lng
                    // Seconds into the sport: the pace tab measures its splits and the total time with it.
                    it.date = latLng.duration.toLong()
                    // The entity keeps the restart marker as an Int, 1 for true and 0 for false.
                    it.isRestart = if (latLng.isRestart) 1 else 0
                }
            }
            sportEntity.setLatLngs(list)
        }

        sportStore.runServiceSave(sportEntity)

        // The returned string is the entity's id as read after runServiceSave.
        return sportEntity.id.toString()
    }
}
