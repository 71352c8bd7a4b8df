/*
 * Exposes one map-facing API and forwards most calls to the engine delegate returned by
 * getMapDelegate, which a subclass supplies and can replace through setMapDelegate. Track points,
 * the camera position and the display flags pass straight through to that delegate. The host's
 * lifecycle calls are forwarded too, and each one that marks a stage is also recorded in
 * lifeState. MapConfig carries the drawing settings that delegates read, mostly colors, drawable
 * ids and sizes computed from the context.
 */
package com.github.rennelio.sport.map

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.github.rennelio.sport.R
import com.github.rennelio.sport.entity.SportLatLng
import com.github.rennelio.sport.utils.SportUtil

abstract class BaseMapManager(protected val mapConfig: MapConfig, protected val container: ViewGroup) {

    /**
     * 坐标系
     */
    abstract fun setCoordType(type: Int)

    fun setCameraLatLng(lat: Double, lng: Double) {
        getMapDelegate().setCameraLatLng(lat, lng)
    }

    fun setSportLatLngs(latLngs: MutableList<SportLatLng>?) {
        getMapDelegate().setSportLatLngs(latLngs)
    }

    fun addSportLatLng(latLng: SportLatLng?) {
        getMapDelegate().addSportLatLng(latLng)
    }

    /**
     * The display flags live in the delegate, not here, so these getters and setters act on
     * whichever delegate getMapDelegate returns at the time of the call.
     */
    fun isLengthUnitMetric(): Boolean {
        return getMapDelegate().isLengthUnitMetric
    }

    fun setLengthUnitMetric(metric: Boolean) {
        getMapDelegate().isLengthUnitMetric = metric
    }

    fun isShowMap(): Boolean {
        return getMapDelegate().isShowMap
    }

    fun setShowMap(show: Boolean) {
        getMapDelegate().isShowMap = show
    }

    fun isShowDistanceMarker(): Boolean {
        return getMapDelegate().isShowDistanceMarker
    }

    fun setShowDistanceMarker(show: Boolean) {
        getMapDelegate().isShowDistanceMarker = show
    }

    fun isDrawSportEndMarker(): Boolean {
        return getMapDelegate().isDrawSportEndMarker
    }

    fun setDrawSportEndMarker(draw: Boolean) {
        getMapDelegate().isDrawSportEndMarker = draw
    }

    /**
     * Each lifecycle call forwards first and then records the stage, so lifeState reflects the
     * last stage the delegate has been told about.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        getMapDelegate().onCreate(savedInstanceState)
        lifeState = LIFE_STATE_CREATE
    }

    fun onStart() {
        getMapDelegate().onStart()
        lifeState = LIFE_STATE_START
    }

    fun onResume() {
        getMapDelegate().onResume()
        lifeState = LIFE_STATE_RESUME
    }

    /**
     * This is open so a subclass can replace how snapshots are taken; by default the delegate
     * answers the callback.
     */
    open fun getMapSnapshot(callback: BaseMapDelegate.MapSnapshotCallback) {
        getMapDelegate().getMapSnapshot(callback)
    }

    fun onPause() {
        getMapDelegate().onPause()
        // Pausing and stopping step lifeState back one stage instead of using their own values:
        // paused reports START, stopped reports CREATE and destroyed reports NOT_CREATE.
        lifeState = LIFE_STATE_START
    }

    fun onStop() {
        getMapDelegate().onStop()
        lifeState = LIFE_STATE_CREATE
    }

    fun onDestroy() {
        getMapDelegate().onDestroy()
        lifeState = LIFE_STATE_NOT_CREATE
    }

    fun onLowMemory() {
        // onLowMemory and onSaveInstanceState only forward and leave lifeState unchanged.
        getMapDelegate().onLowMemory()
    }

    fun onSaveInstanceState(outState: Bundle?) {
        getMapDelegate().onSaveInstanceState(outState)
    }

    /**
     * 获取底层地图地图的引擎委托类型
     */
    protected abstract fun getMapDelegate(): BaseMapDelegate<*>

    /**
     * 设置底层地图地图的引擎委托类型
     */
    protected abstract fun setMapDelegate(mapDelegate: BaseMapDelegate<*>)

    /**
     * 生命周期阶段定义
     */
    protected var lifeState = LIFE_STATE_NOT_CREATE

    /**
     * The parameters other than context and engineType are plain constructor parameters copied
     * into the read-only properties below. Defaults that depend on context are computed by
     * SportUtil.dip2px when the config is built, which works because context is declared first.
     */
    class MapConfig(
        val context: Context,
        val engineType: Int,

        /**
         * 路径颜色
         */
        polylineColor: Int = 0xBB00A0E9.toInt(),

        /**
         * 路径宽度
         */
        polylineWidth: Int = SportUtil.dip2px(context, 5f),

        /**
         * 当前位置的图标
         */
        currentLocationMarkerIcon: Int = R.drawable.ic_current_location,

        /**
         * 运动开始Marker图标
         */
        sportStartMarkerIcon: Int = R.drawable.ic_sport_start,

        /**
         * 运动结束Marker图标
         */
        sportEndMarkerIcon: Int = R.drawable.ic_sport_end,

        /**
         * 距离提示的大小
         */
        distanceMarkerSize: Int = SportUtil.dip2px(context, 12f),

        /**
         * 距离提示字体大小
         */
        distanceMarkerTextSize: Int = SportUtil.dip2px(context, 10f),

        /**
         * 距离提示背景颜色
         */
        distanceMarkerBackgroundColor: Int = 0xFF20202A.toInt(),

        /**
         * 距离提示文字颜色
         */
        distanceMarkerTextColor: Int = 0xFFFFFFFF.toInt(),
    ) {
        /**
         * Every value is fixed at construction, so changing a setting means building a new
         * MapConfig.
         */
        val polylineColor: Int = polylineColor
        val polylineWidth: Int = polylineWidth
        val currentLocationMarkerIcon: Int = currentLocationMarkerIcon
        val sportStartMarkerIcon: Int = sportStartMarkerIcon
        val sportEndMarkerIcon: Int = sportEndMarkerIcon
        val distanceMarkerSize: Int = distanceMarkerSize
        val distanceMarkerTextSize: Int = distanceMarkerTextSize
        val distanceMarkerBackgroundColor: Int = distanceMarkerBackgroundColor
        val distanceMarkerTextColor: Int = distanceMarkerTextColor
    }

    companion object {

        /**
         * The stages are ordered integers from 0 to 3, so a stage can be compared by order with
         * another.
         */
        private const val LIFE_STATE_NOT_CREATE = 0

        private const val LIFE_STATE_CREATE = 1

        private const val LIFE_STATE_START = 2

        private const val LIFE_STATE_RESUME = 3

    }

}
