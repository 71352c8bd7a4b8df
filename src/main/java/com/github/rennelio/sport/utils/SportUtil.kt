/*
 * Static helpers for dp-to-px conversion, Chinese-locale detection, duration and pace formatting,
 * and step, distance and calorie estimates. getStepLength gives metres per step. step2Km turns
 * that into kilometres, and km2Calories can take those kilometres.
 */
package com.github.rennelio.sport.utils

import android.content.Context
import android.os.Build
import java.util.Locale

class SportUtil {

    companion object {

        const val KM_TO_MI = 0.6213712f


        /**
         * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
            // 28px.
            return (dpValue * scale + 0.5f).toInt()
        }

        fun isZh(context: Context?): Boolean {
            val locale = getSystemLocal(context)
            return locale?.language == Locale.CHINESE.language
        }

        private fun getSystemLocal(context: Context?): Locale? {
            if (context == null) {
                return Locale.getDefault()
            }
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else context.resources.configuration.locale
        }

        fun formatDuration(second: Int): String {
            // E.g. 3725 seconds gives 01:02:05, and hours do not wrap at 24.
            return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60)
        }

        //配速（分钟/距离单位）
        fun calculatePace(distance: Float, time: Int): Float {
            //minute
            return if (distance == 0f) 0f else 1 / distance * (time / 60f)
        }

        //厘米
        fun getStepLength(sex: Boolean, height: Float): Float {
            var stepLength = if (sex) height * 0.415f else height * 0.413f
            // Clamped to 30–100 cm, then returned in metres, e.g. height 170 with sex true gives
            // 70.55 cm, which returns 0.7055.
            stepLength = stepLength.coerceAtLeast(30f)
            stepLength = stepLength.coerceAtMost(100f)
            return stepLength / 100f
        }

        fun km2Calories(km: Float, weight: Float): Float {
            return weight * 0.78f * km
        }

        fun step2Km(step: Int, stepLength: Float): Float {
            return (step * stepLength) / 1000
        }
    }
}
