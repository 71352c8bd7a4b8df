// Stand-in for MobSDK's BitmapHelper (not served by any registry): captures a view into a bitmap
// by drawing it onto a bitmap canvas.
package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapHelper {

    /**
     * Draws the view into a new width x height bitmap. A zero width or height throws, as
     * Bitmap.createBitmap does.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
