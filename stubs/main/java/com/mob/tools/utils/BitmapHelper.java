// Stand-in for MobSDK's BitmapHelper (not served by any registry): captures a view into a bitmap
// by drawing its window, shifted to the view's place, onto a bitmap canvas.
package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapHelper {

    /**
     * Draws the view into a new width x height bitmap as the screen shows it: the whole window is
     * drawn with the view's place at the bitmap's origin, so the backgrounds under the view show
     * instead of transparency (black in a JPEG). A zero width or height throws, as
     * Bitmap.createBitmap does.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        canvas.translate(-location[0], -location[1]);
        view.getRootView().draw(canvas);
        return bitmap;
    }
}
