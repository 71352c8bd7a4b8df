/*
 * Caches one location result and coordinates single-shot location requests that subclasses carry
 * out through doStartRequest and doStopRequest. Callers either fire requestUpdate and read
 * getLatestLocation later, or block in requestResult until the subclass reports through
 * onLocationCompleted or stopRequest wakes them. State changes go through the shared lock, and
 * isWorking keeps at most one request in flight. A request starts only when the cached result is
 * missing or expired and a location permission is granted.
 */
package com.github.rennelio.sport.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.github.rennelio.sport.entity.LocationSimpleInfo
import timber.log.Timber

abstract class AbsOnceLocationHelper(val context: Context) {

    /**
     * Last successful result; a failed completion never clears it, so it may be old and readers
     * must check expiry.
     */
    private var latestInfo: LocationSimpleInfo? = null
    private val lock = Object()
    /**
     * Set just before doStartRequest and cleared by onLocationCompleted or stopRequest, always
     * under lock.
     */
    private var isWorking = false

    /**
     * Reads without the lock and without an expiry check, so the value may be stale.
     */
    fun getLatestLocation(): LocationSimpleInfo? {
        return latestInfo
    }

    /**
     * @param	expiryTimeMillis    指现在到某一刻时间后，上次定位出来的位置是否可以继续使用
     */
    fun getUsableLatestLocation(expiryTimeMillis: Long): LocationSimpleInfo? {
        return latestInfo?.takeIf { !it.isTimeExpired(expiryTimeMillis) }
    }

    /**
     * @param	expiryTimeMillis    指现在到某一刻时间后，上次定位出来的位置是否可以继续使用
     */
    fun requestUpdate(expiryTimeMillis: Long): Unit {
        synchronized(lock) {
            // Same start logic as requestResult but returns at once; a request already in progress
            // is left running rather than restarted.
            if (!isLocationUsable(latestInfo, expiryTimeMillis)) {
                //说明需要执行一下定位
                if (!isWorking) {
                    if (hasPermission()) {
                        Timber.tag(TAG).d("doStartRequest")
                        isWorking = true
                        doStartRequest()
                    } else {
                        Timber.tag(TAG).d("doStartRequest but no permission")
                    }
                }
            }
        }
    }

    /**
     * @param	expiryTimeMillis    指现在到某一刻时间后，上次定位出来的位置是否可以继续使用
     */
    fun requestResult(expiryTimeMillis: Long): LocationSimpleInfo? {
        synchronized(lock) {
            if (isLocationUsable(latestInfo, expiryTimeMillis)) {
                //说明现在有可用的location，直接返回
                return latestInfo
            }

            //说明需要执行一下定位
            if (!isWorking) {
                if (hasPermission()) {
                    Timber.tag(TAG).d("doStartRequest")
                    isWorking = true
                    doStartRequest()
                } else {
                    Timber.tag(TAG).d("doStartRequest but no permission")
                }
            }
            if (isWorking) {
                //等待3分钟，如果没有结果则放弃
                try {
                    // wait releases lock so onLocationCompleted and stopRequest can enter and
                    // notify; the calling thread blocks for up to 180000 ms.
                    lock.wait(3 * 60000L)
                } catch (e: InterruptedException) {
                    Timber.tag(TAG).w(e)
                }
                // Rechecks after waking: a timeout, a stop or a failed attempt leaves no usable
                // location, so the result is null.
                return if (isLocationUsable(latestInfo, expiryTimeMillis)) {
                    //说明现在有可用的location，返回
                    latestInfo
                } else {
                    null
                }
            } else {
                return null
            }
        }
    }

    fun stopRequest() {
        synchronized(lock) {
            // doStopRequest runs before isWorking is cleared and waiters are woken, so
            // requestResult callers return whatever cached value is still usable.
            if (isWorking) {
                Timber.tag(TAG).d("doStopRequest")
                doStopRequest()
                isWorking = false
                //唤醒requestResult里的wait
                lock.notifyAll()
            }
        }
    }

    protected abstract fun doStartRequest()

    protected abstract fun doStopRequest()

    protected fun onLocationCompleted(info: LocationSimpleInfo? = null) {
        synchronized(lock) {
            if (info != null) {
                //如果失败，且info为null，则保留latestInfo的值
                latestInfo = info
            }
            isWorking = false
            //唤醒requestResult里的wait
            lock.notifyAll()
        }
        Timber.tag(TAG).i("location result %s", info?.toString())
    }

    private fun hasPermission(): Boolean {
        // Either fine or coarse permission is enough to start a request.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationUsable(info: LocationSimpleInfo?, expiryTimeMillis: Long): Boolean {
        return info != null && !info.isTimeExpired(expiryTimeMillis)
    }

    companion object {
        const val TAG = "LocationHelper"
        /**
         * Attempt limit per request, used by subclasses.
         */
        const val MAX_RETRY_TIMES = 3
    }
}
