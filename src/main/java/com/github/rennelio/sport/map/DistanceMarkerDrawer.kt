/*
 * Renders a distance marker as a new size-by-size bitmap: a circle filled with the background
 * color, with the marker's index number centred on it in the text color. A single Paint is reused
 * across calls, and its color is switched between drawing the circle and drawing the text.
 */
package com.github.rennelio.sport.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.github.rennelio.sport.entity.DistanceMarker

class DistanceMarkerDrawer(
    private val size: Int,
    textSize: Int,

    /**
     * 背景色
     */
    private val backgroundColor: Int,

    /**
     * 文字颜色
     */
    private val textColor: Int
) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        this.textSize = textSize.toFloat()
    }

    /**
     * ascent is negative, so this is the glyph height above the baseline minus the descent.
     * Placing the baseline half of it below the centre centres the digits: ascent -9 and descent 2
     * give 7, and a baseline at size/2 + 3.5.
     */
    private val textHeight: Float = paint.fontMetrics.let {
        -it.ascent - it.descent
    }

    fun getBitmap(marker: DistanceMarker): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        paint.color = backgroundColor
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

        val text = marker.index.toString()
        paint.color = textColor
        val textWidth = paint.measureText(text)
        canvas.drawText(text, (size - textWidth) / 2f, size / 2f + textHeight / 2f, paint)

        return bitmap
    }

}
