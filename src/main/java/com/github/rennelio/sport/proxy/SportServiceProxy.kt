/*
 * Binds to the app's sport service without starting it, registers a local binder so the service
 * can push step, duration, camera, coordinate-type and track events, and reads data or sends
 * commands through one helper. Each call goes through transact, which answers null while no
 * service binder is held, so every call is a no-op or empty before connect succeeds and after
 * disconnect. The field service is set in onServiceConnected and cleared on disconnect.
 */
package com.github.rennelio.sport.proxy

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.github.rennelio.sport.AbsSportService
import com.github.rennelio.sport.SportManager
import com.github.rennelio.sport.entity.SportDataBasic
import com.github.rennelio.sport.entity.SportLatLng
import timber.log.Timber

/**
 * 运动服务代理
 *
 * Binds to the running sport service (it does not create one; SportManager.startSport does) and
 * passes its events to [callback]. Events may arrive on any thread. Every call answers null, an
 * empty list or nothing while not connected.
 */
class SportServiceProxy(private val context: Context, private val callback: SimpleCallback) {

    /**
     * Set only between onServiceConnected and a disconnect; transact reads it to decide whether a
     * call can be made.
     */
    private var service: IBinder? = null
    /**
     * Holds what bindService answered, so unbindService runs only after a bind that succeeded, and
     * a second connect does not bind twice.
     */
    private var bound = false

    /**
     * The service calls back into this binder; each branch must read its arguments in the order
     * the service writes them.
     */
    private val callbackBinder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                AbsSportService.TRANSACTION_ON_STEP -> callback.onStepUpdate(data.readInt())
                AbsSportService.TRANSACTION_ON_DURATION -> callback.onDurationUpdate(data.readInt())
                // Latitude is read first, then longitude.
                AbsSportService.TRANSACTION_ON_CAMERA -> callback.onLocationCameraUpdate(data.readDouble(), data.readDouble())
                AbsSportService.TRANSACTION_ON_COORD_TYPE -> callback.onLocationCoordTypeUpdate(data.readInt())
                AbsSportService.TRANSACTION_ON_TRACK -> callback.onLocationTrackUpdate(SportLatLng.createFromParcel(data))
                else -> return super.onTransact(code, data, reply, flags)
            }
            // Answering true tells the binder the code was handled; unknown codes go to the base
            // class.
            return true
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder
            // The registration is sent before callback.onServiceConnected, so calls made from that
            // callback already reach the service.
            transact(AbsSportService.TRANSACTION_REGISTER, { it.writeStrongBinder(callbackBinder) }) { }
            callback.onServiceConnected()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The binding itself is kept, so bound stays true and the system can connect again
            // when the service comes back.
            service = null
        }
    }

    fun connect() {
        if (!bound) {
            // Flags 0, without BIND_AUTO_CREATE, so binding creates no service;
            // SportManager.startSport must start it.
            bound = context.bindService(Intent(context, SportManager.serviceClass), connection, 0)
        }
    }

    fun disconnect() {
        if (bound) {
            // Unregistered while service is still set, since clearing it first would make this
            // call do nothing.
            transact(AbsSportService.TRANSACTION_UNREGISTER, { it.writeStrongBinder(callbackBinder) }) { }
            context.unbindService(connection)
            bound = false
            service = null
        }
    }

    fun getSportDataBasic(): SportDataBasic? {
        // The reply starts with an int flag; nonzero means a SportDataBasic follows, 0 means there
        // is none.
        return transact(AbsSportService.TRANSACTION_GET_BASIC, { }) { reply ->
            if (reply.readInt() != 0) SportDataBasic.createFromParcel(reply) else null
        }
    }

    fun getSportDataTrack(): MutableList<SportLatLng> {
        return transact(AbsSportService.TRANSACTION_GET_TRACK, { }) { reply ->
            reply.createTypedArrayList(SportLatLng.CREATOR)
        } ?: ArrayList()
    }

    fun pauseSport() {
        transact(AbsSportService.TRANSACTION_PAUSE, { }) { }
    }

    fun resumeSport() {
        transact(AbsSportService.TRANSACTION_RESUME, { }) { }
    }

    /**
     * Ends the sport; the id of the saved record, or null when it was too short to be saved.
     */
    fun finishSport(): String? {
        return transact(AbsSportService.TRANSACTION_FINISH, { }) { reply -> reply.readString() }
    }

    /**
     * Returns null when not connected or when the call throws RemoteException; both parcels are
     * recycled in every case.
     */
    private fun <T> transact(code: Int, write: (Parcel) -> Unit, read: (Parcel) -> T): T? {
        val binder = service ?: return null
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            write(data)
            binder.transact(code, data, reply, 0)
            // Rewinds the reply so read parses it from the start.
            reply.setDataPosition(0)
            return read(reply)
        } catch (e: RemoteException) {
            Timber.w(e)
            return null
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /**
     * Override only what is needed.
     */
    open class SimpleCallback {
        /**
         * Every method may be called on a binder thread, not the main thread.
         */
        open fun onServiceConnected() {}
        open fun onStepUpdate(step: Int) {}
        open fun onDurationUpdate(duration: Int) {}
        open fun onLocationCameraUpdate(lat: Double, lng: Double) {}
        open fun onLocationCoordTypeUpdate(coordType: Int) {}
        open fun onLocationTrackUpdate(sportLatLng: SportLatLng) {}
    }
}
