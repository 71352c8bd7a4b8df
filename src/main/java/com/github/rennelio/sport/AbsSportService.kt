/*
 * Keeps one sport session running in a service and publishes its progress to bound clients.
 * onStartCommand either keeps the running session, resumes a cached one, or builds a new SportData
 * from the intent extras, then enters the foreground, starts tracking and caches. While tracking,
 * a one-second tick advances the duration, step counter events add steps, and track points add
 * distance, calorie and climb. Each track point, and every fifth tick, writes the cache. Changes
 * are pushed to registered client binders as one-way transactions. Client calls arrive on binder
 * threads, so state changes mostly run under the service's monitor. Finishing hands the data and
 * track to saveSportRecord and wipes the cache.
 */
package com.github.rennelio.sport

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import com.github.rennelio.sport.entity.SportData
import com.github.rennelio.sport.entity.SportDataBasic
import com.github.rennelio.sport.entity.SportLatLng
import com.github.rennelio.sport.preference.PreferenceAccessor
import com.github.rennelio.sport.utils.SportUtil
import timber.log.Timber
import java.io.File

/**
 * 运动前台服务
 *
 * Runs one sport at a time: a one-second timer for the duration, the step counter sensor, the
 * track from [SportLocationHelper], and distance (km), calorie and pace from [SportUtil]. The
 * running sport is cached (prefs through the preference provider, track points in a file), so a
 * service that was killed resumes it on the next start. The screen-off broadcast opens
 * [keyguardActivityClass]. Clients talk to it through SportServiceProxy and the binder below.
 *
 * Subclasses put the service in the foreground ([startSportForeground]) and save the finished
 * sport ([saveSportRecord]).
 */
abstract class AbsSportService : Service(), BaseSportLocationHelper.Listener, SensorEventListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The sport fields are mirrored here under the KEY_ constants. The presence of KEY_SPORT_TYPE
     * marks a resumable sport.
     */
    private lateinit var cache: SharedPreferences
    private lateinit var trackFile: File
    private lateinit var sensorManager: SensorManager
    private lateinit var locationHelper: BaseSportLocationHelper

    /**
     * This is null when no sport is running. finishSportInner sets it to null before saving, so a
     * second finish returns null.
     */
    private var sportData: SportData? = null
    /**
     * This is the in-memory copy of the whole track. Each point is also appended to trackFile, and
     * clients and saveSportRecord get copies.
     */
    private val latLngs = ArrayList<SportLatLng>(500)
    private val callbacks = ArrayList<IBinder>(2)

    /**The next track point starts a new segment (after start or resume)*/
    private var restartPending = false
    /**
     * This is the altitude of the previous track point. startSensors resets it, so the first point
     * after a start or resume adds no climb.
     */
    private var lastAltitude: Double? = null
    /**Step counter value at which sportData.step was last synced; -1 until the first event*/
    private var stepCounterBase = -1f
    /**
     * This counter advances on paused ticks too. Every fifth tick writes the cache, so the cached
     * duration lags by at most a few seconds.
     */
    private var tickCount = 0
    /**(duration, distance) at recent track points, for the real-time pace*/
    private val paceSamples = ArrayDeque<Pair<Int, Float>>()
    /**
     * This flag makes startTracking and stopTracking idempotent. Registering the receiver twice,
     * or unregistering it when it is not registered, would otherwise happen on repeated starts.
     */
    private var tracking = false

    private val tickRunnable = object : Runnable {
        override fun run() {
            onTick()
            // The runnable reposts itself after each tick until stopTracking removes it from the
            // handler.
            handler.postDelayed(this, 1000L)
        }
    }

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val activityClass = keyguardActivityClass() ?: return
            val data = sportData ?: return
            val keyguardIntent = Intent(context, activityClass)
            keyguardIntent.putExtra(EXTRA_SPORT_TYPE, data.sportType)
            // The activity is started from a service context, which needs a new task.
            keyguardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(keyguardIntent)
        }
    }

    private val binder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // These are raw transaction codes rather than AIDL. GET_BASIC replies with 0 when
            // there is no sport, or with 1 followed by the parcelled SportDataBasic. GET_TRACK
            // replies with a typed list, and FINISH replies with the record id or null. Unknown
            // codes go to Binder's default handling.
            when (code) {
                TRANSACTION_GET_BASIC -> {
                    val basic = getSportDataBasic()
                    if (basic == null) {
                        reply?.writeInt(0)
                    } else {
                        reply?.writeInt(1)
                        reply?.let { basic.writeToParcel(it, 0) }
                    }
                }
                TRANSACTION_GET_TRACK -> reply?.writeTypedList(getSportDataTrack())
                TRANSACTION_PAUSE -> pauseSport()
                TRANSACTION_RESUME -> resumeSport()
                TRANSACTION_FINISH -> reply?.writeString(finishSport())
                // A null binder in the request is ignored.
                TRANSACTION_REGISTER -> data.readStrongBinder()?.let { registerCallback(it) }
                TRANSACTION_UNREGISTER -> data.readStrongBinder()?.let { unregisterCallback(it) }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }
    }

    override fun onCreate() {
        super.onCreate()
        cache = PreferenceAccessor(this, CACHE_NAME)
        trackFile = File(filesDir, TRACK_FILE_NAME)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The helper's callbacks land in onLocationCamera, onLocationCoordType and onLocationTrack
        // below.
        locationHelper = SportLocationHelper(this, SportManager.locationAccuracy)
        locationHelper.listener = this
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * The intent comes from SportManager.startSport; a null intent is a restart after the process
     * was killed, which resumes the cached sport.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent (a sticky restart) or a missing extra gives -1, which means "resume
        // whatever is cached".
        val sportType = intent?.getIntExtra(EXTRA_SPORT_TYPE, -1) ?: -1
        val userId = intent?.getLongExtra(EXTRA_USER_ID, 0L) ?: 0L
        synchronized(this) {
            val current = sportData
            if (current != null) {
                // When the request is for the same sport type, or is a restart, the running sport
                // continues unchanged. A request for a different type finishes the current sport
                // and saves it first.
                if (sportType == -1 || sportType == current.sportType) {
                    startSportForeground(current.sportType)
                    return START_STICKY
                }
                //不同类型的运动，先结束当前的
                finishSportInner()
            }

            // If finishSportInner just ran, the cache is already cleared. So this only finds a
            // sport left by a process that was killed.
            val cached = readCache()
            if (cached != null) {
                // Example: a start for type 1 and user 7 while the cache holds type 1 and user 8
                // saves the cached sport as a record, clears it and starts a new one. A restart
                // resumes any cached sport that SportManager.isAliveExpired does not reject.
                if ((sportType == -1 || (cached.sportType == sportType && cached.userId == userId))
                        && !SportManager.isAliveExpired(cached.aliveTimeMillis)) {
                    sportData = cached
                    latLngs.addAll(readCacheTrack())
                } else {
                    // Not resumable any more: saved as it was.
                    saveSportRecord(cached, readCacheTrack())
                    clearCache()
                }
            }

            if (sportData == null) {
                // A restart with nothing to resume stops the service. START_NOT_STICKY keeps the
                // system from restarting it again.
                if (sportType == -1) {
                    stopSelf()
                    return START_NOT_STICKY
                }
                // The intent is non-null here: a null intent gives sportType -1, which returned
                // above.
                val extras = intent!!
                // Missing extras default to sex true, height 170 and weight 60.
                val stepLength = SportUtil.getStepLength(extras.getBooleanExtra(EXTRA_SEX, true),
                        extras.getFloatExtra(EXTRA_HEIGHT, 170f))
                val now = System.currentTimeMillis()
                // Both time arguments are set to the same moment for a new sport.
                sportData = SportData(sportType, userId, stepLength,
                        extras.getFloatExtra(EXTRA_WEIGHT, 60f), now, now)
            }
            val data = sportData!!
            // This runs on every path that keeps a sport running, because subclasses must call
            // startForeground on each start.
            startSportForeground(data.sportType)
            startTracking(data)
            // The new or resumed sport is written out at once, not left for the fifth tick.
            saveCache()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        synchronized(this) {
            // Tracking stops before saving, so no tick or sensor event changes the data
            // afterwards.
            stopTracking()
            // A sport still running is kept in the cache, to be resumed.
            if (sportData != null) {
                saveCache()
            }
        }
        locationHelper.release()
    }

    /**
     * Activity shown over the lock screen when the screen goes off during a sport; null for none.
     * It gets the sport type as the int extra "sport_type".
     */
    abstract fun keyguardActivityClass(): Class<out Activity>?

    /**
     * Called on every start; must call startForeground.
     */
    abstract fun startSportForeground(@SportType sportType: Int)

    /**
     * Saves the finished sport and returns its record id, or null when it was not saved.
     */
    abstract fun saveSportRecord(sportData: SportData, latLngs: List<SportLatLng>?): String?

    private fun startTracking(data: SportData) {
        if (!tracking) {
            tracking = true
            registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
            handler.post(tickRunnable)
        }
        // This is set even while paused. The first point after a (re)start then begins a new
        // segment, and no distance is added across the gap.
        restartPending = true
        // A paused sport keeps its tick running but gets no sensors until resumeSport.
        if (!data.isPaused) {
            startSensors(data)
        }
    }

    private fun stopTracking() {
        if (tracking) {
            tracking = false
            unregisterReceiver(screenOffReceiver)
            handler.removeCallbacks(tickRunnable)
            stopSensors()
        }
    }

    private fun startSensors(data: SportData) {
        // Setting the base to -1 makes the first counter event only set the base, so steps taken
        // while paused or before the start are not counted. Clearing the pace samples restarts the
        // real-time pace.
        stepCounterBase = -1f
        lastAltitude = null
        paceSamples.clear()
        val stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // Without a step counter, the step count never changes.
        if (stepCounter != null) {
            sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL, handler)
        }
        locationHelper.start(data)
    }

    private fun stopSensors() {
        sensorManager.unregisterListener(this)
        locationHelper.stop()
    }

    @Synchronized
    private fun onTick() {
        val data = sportData ?: return
        // This is refreshed on paused ticks too, which keeps a paused sport resumable for as long
        // as the service lives. Only unpaused ticks add a second to duration.
        data.aliveTimeMillis = System.currentTimeMillis()
        if (!data.isPaused) {
            data.duration++
            dispatch(TRANSACTION_ON_DURATION) { it.writeInt(data.duration) }
        }
        tickCount++
        if (tickCount % 5 == 0) {
            saveCache()
        }
    }

    @Synchronized
    override fun onSensorChanged(event: SensorEvent) {
        val data = sportData ?: return
        if (data.isPaused) {
            return
        }
        // The counter counts since boot; only the steps since the last event are added.
        val counter = event.values[0]
        // The first event after startSensors only sets the base. A counter value that is not above
        // the base adds nothing but becomes the new base. Example: a base of 1200 and an event of
        // 1215 add 15 steps.
        if (stepCounterBase >= 0 && counter > stepCounterBase) {
            data.step += (counter - stepCounterBase).toInt()
            // For sport type 2, distance and calorie come from steps. onLocationTrack skips
            // distance for this type.
            if (data.sportType == 2) {
                //爬山用步数计算距离
                data.distance = SportUtil.step2Km(data.step, data.stepLength)
                data.calorie = SportUtil.km2Calories(data.distance, data.weight)
            }
            dispatch(TRANSACTION_ON_STEP) { it.writeInt(data.step) }
        }
        stepCounterBase = counter
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    @Synchronized
    override fun onLocationCamera(lat: Double, lng: Double) {
        dispatch(TRANSACTION_ON_CAMERA) {
            it.writeDouble(lat)
            it.writeDouble(lng)
        }
    }

    @Synchronized
    override fun onLocationCoordType(coordType: Int) {
        val data = sportData ?: return
        data.coordType = coordType
        dispatch(TRANSACTION_ON_COORD_TYPE) { it.writeInt(coordType) }
    }

    @Synchronized
    override fun onLocationTrack(coordType: Int, lat: Double, lng: Double, altitude: Double) {
        val data = sportData ?: return
        if (data.isPaused) {
            return
        }
        // The restart flag is stored on the point itself, and the point is stamped with the
        // current duration.
        val latLng = SportLatLng(lat, lng, System.currentTimeMillis(), data.duration, restartPending)
        val latest = data.latestTrackLatLng
        // Distance is added only between consecutive points of the same segment. Example: 25 m
        // from calculateLineDistance adds 0.025 km.
        if (latest != null && !restartPending && data.sportType != 2) {
            // calculateLineDistance gives metres
            data.distance += SportManager.calculateLineDistance(coordType, latest, latLng) / 1000f
            data.calorie = SportUtil.km2Calories(data.distance, data.weight)
        }
        val previousAltitude = lastAltitude
        // Only rises count toward climb. Altitudes of 100, 103, 101 and 104 add 3 + 3 = 6.
        if (previousAltitude != null && altitude > previousAltitude) {
            data.climb += (altitude - previousAltitude).toFloat()
        }
        lastAltitude = altitude
        restartPending = false
        data.latestTrackLatLng = latLng
        latLngs.add(latLng)
        // The point goes to the file as well as to memory, so a killed process can rebuild the
        // track in onStartCommand.
        appendCacheTrack(latLng)

        // The real-time pace covers the last minute of track.
        paceSamples.addLast(Pair(data.duration, data.distance))
        // Samples older than 60 s of duration are dropped, but at least two are kept. Example:
        // with durations 10, 40 and 75, the sample at 10 goes because 75 - 10 = 65; the one at 40
        // stays because 75 - 40 = 35.
        while (paceSamples.size > 2 && data.duration - paceSamples.first().first > 60) {
            paceSamples.removeFirst()
        }
        saveCache()
        dispatch(TRANSACTION_ON_TRACK) { latLng.writeToParcel(it, 0) }
    }

    @Synchronized
    private fun getSportDataBasic(): SportDataBasic? {
        val data = sportData ?: return null
        var realTimePace = 0f
        // The pace uses the distance and duration between the oldest and newest samples. It is 0
        // while paused or when there are fewer than two samples.
        if (!data.isPaused && paceSamples.size >= 2) {
            val first = paceSamples.first()
            val last = paceSamples.last()
            realTimePace = SportUtil.calculatePace(last.second - first.second, last.first - first.first)
        }
        return SportDataBasic(data.sportType, data.isPaused, data.duration, data.distance,
                data.calorie, data.step, data.climb, data.coordType, realTimePace)
    }

    @Synchronized
    private fun getSportDataTrack(): List<SportLatLng> {
        // The list is copied, so the parcel writes a snapshot while track callbacks keep adding
        // points.
        return ArrayList(latLngs)
    }

    @Synchronized
    private fun pauseSport() {
        val data = sportData ?: return
        if (!data.isPaused) {
            data.isPaused = true
            // Pausing stops steps and location, but the tick keeps running and stops adding
            // duration. A second pause does nothing.
            stopSensors()
            saveCache()
        }
    }

    @Synchronized
    private fun resumeSport() {
        val data = sportData ?: return
        if (data.isPaused) {
            data.isPaused = false
            // The next track point starts a new segment, so no distance is counted across the
            // paused stretch.
            restartPending = true
            startSensors(data)
            saveCache()
        }
    }

    @Synchronized
    private fun finishSport(): String? {
        val id = finishSportInner()
        stopForeground(true)
        stopSelf()
        return id
    }

    private fun finishSportInner(): String? {
        val data = sportData ?: return null
        stopTracking()
        // sportData is cleared before saving, so ticks or callbacks that run afterwards see no
        // sport.
        sportData = null
        // The track is copied because latLngs is cleared right after.
        val id = saveSportRecord(data, ArrayList(latLngs))
        latLngs.clear()
        clearCache()
        return id
    }

    @Synchronized
    private fun registerCallback(callback: IBinder) {
        // Registering the same binder twice keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    @Synchronized
    private fun unregisterCallback(callback: IBinder) {
        callbacks.remove(callback)
    }

    /**
     * Sends one-way to every client; a client whose process is gone is dropped.
     */
    private fun dispatch(code: Int, write: (Parcel) -> Unit) {
        ArrayList(callbacks).forEach { callback ->
            val parcel = Parcel.obtain()
            try {
                write(parcel)
                callback.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
            } catch (e: RemoteException) {
                Timber.w(e)
                callbacks.remove(callback)
            } finally {
                parcel.recycle()
            }
        }
    }

    private fun saveCache() {
        val data = sportData ?: return
        // The write is asynchronous through apply. The track points are not here; they live in
        // trackFile.
        val editor = cache.edit()
            .putInt(KEY_SPORT_TYPE, data.sportType)
            .putLong(KEY_USER_ID, data.userId)
            .putFloat(KEY_STEP_LENGTH, data.stepLength)
            .putFloat(KEY_WEIGHT, data.weight)
            .putLong(KEY_CREATE_TIME, data.createTimeMillis)
            .putLong(KEY_ALIVE_TIME, data.aliveTimeMillis)
            .putBoolean(KEY_PAUSED, data.isPaused)
            .putInt(KEY_DURATION, data.duration)
            .putFloat(KEY_DISTANCE, data.distance)
            .putFloat(KEY_CALORIE, data.calorie)
            .putInt(KEY_STEP, data.step)
            .putFloat(KEY_CLIMB, data.climb)
            .putInt(KEY_COORD_TYPE, data.coordType)
        editor.apply()
    }

    private fun readCache(): SportData? {
        // Without the sport type key, nothing is cached.
        if (!cache.contains(KEY_SPORT_TYPE)) {
            return null
        }
        val data = SportData(cache.getInt(KEY_SPORT_TYPE, 0), cache.getLong(KEY_USER_ID, 0L),
                cache.getFloat(KEY_STEP_LENGTH, 0f), cache.getFloat(KEY_WEIGHT, 0f),
                cache.getLong(KEY_ALIVE_TIME, 0L), cache.getLong(KEY_CREATE_TIME, 0L))
        data.isPaused = cache.getBoolean(KEY_PAUSED, false)
        data.duration = cache.getInt(KEY_DURATION, 0)
        data.distance = cache.getFloat(KEY_DISTANCE, 0f)
        data.calorie = cache.getFloat(KEY_CALORIE, 0f)
        data.step = cache.getInt(KEY_STEP, 0)
        data.climb = cache.getFloat(KEY_CLIMB, 0f)
        // A missing coordinate type reads as -1.
        data.coordType = cache.getInt(KEY_COORD_TYPE, -1)
        // The latest point is restored from the last line of the track file.
        data.latestTrackLatLng = readCacheTrack().lastOrNull()
        return data
    }

    private fun clearCache() {
        // The clear uses commit, so it is written synchronously before the track file goes and the
        // cache cannot resume a finished sport.
        cache.edit().clear().commit()
        trackFile.delete()
    }

    /**
     * One point per line: lat,lng,timeMillis,duration,isRestart
     */
    private fun appendCacheTrack(latLng: SportLatLng) {
        try {
            // Example line: "1.5,2.5,1000,12,true" is lat 1.5, lng 2.5, time 1000, duration 12,
            // and the start of a segment.
            trackFile.appendText("${latLng.lat},${latLng.lng},${latLng.timeMillis},${latLng.duration},${latLng.isRestart}\n")
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private fun readCacheTrack(): List<SportLatLng> {
        if (!trackFile.exists()) {
            return emptyList()
        }
        return trackFile.readLines().mapNotNull { line ->
            val values = line.split(',')
            // A line with fewer than five fields, such as a half-written last line, is skipped.
            if (values.size < 5) {
                null
            } else {
                SportLatLng(values[0].toDouble(), values[1].toDouble(), values[2].toLong(),
                        values[3].toInt(), values[4].toBoolean())
            }
        }
    }

    companion object {
        internal const val EXTRA_SPORT_TYPE = "sport_type"
        internal const val EXTRA_USER_ID = "user_id"
        internal const val EXTRA_SEX = "sex"
        internal const val EXTRA_HEIGHT = "height"
        internal const val EXTRA_WEIGHT = "weight"

        internal const val CACHE_NAME = "libSportData"
        private const val TRACK_FILE_NAME = "libSportTrack"
        internal const val KEY_SPORT_TYPE = "sport_type"
        internal const val KEY_USER_ID = "user_id"
        internal const val KEY_ALIVE_TIME = "alive_time"
        private const val KEY_STEP_LENGTH = "step_length"
        private const val KEY_WEIGHT = "weight"
        private const val KEY_CREATE_TIME = "create_time"
        private const val KEY_PAUSED = "paused"
        private const val KEY_DURATION = "duration"
        private const val KEY_DISTANCE = "distance"
        private const val KEY_CALORIE = "calorie"
        private const val KEY_STEP = "step"
        private const val KEY_CLIMB = "climb"
        private const val KEY_COORD_TYPE = "coord_type"

        // Client to service
        internal const val TRANSACTION_GET_BASIC = IBinder.FIRST_CALL_TRANSACTION
        internal const val TRANSACTION_GET_TRACK = IBinder.FIRST_CALL_TRANSACTION + 1
        internal const val TRANSACTION_PAUSE = IBinder.FIRST_CALL_TRANSACTION + 2
        internal const val TRANSACTION_RESUME = IBinder.FIRST_CALL_TRANSACTION + 3
        internal const val TRANSACTION_FINISH = IBinder.FIRST_CALL_TRANSACTION + 4
        internal const val TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION + 5
        internal const val TRANSACTION_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 6

        // Service to client
        internal const val TRANSACTION_ON_STEP = IBinder.FIRST_CALL_TRANSACTION
        internal const val TRANSACTION_ON_DURATION = IBinder.FIRST_CALL_TRANSACTION + 1
        internal const val TRANSACTION_ON_CAMERA = IBinder.FIRST_CALL_TRANSACTION + 2
        internal const val TRANSACTION_ON_COORD_TYPE = IBinder.FIRST_CALL_TRANSACTION + 3
        internal const val TRANSACTION_ON_TRACK = IBinder.FIRST_CALL_TRANSACTION + 4
    }
}
