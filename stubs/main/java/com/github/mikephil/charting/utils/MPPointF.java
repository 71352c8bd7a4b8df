// Stand-in for MPAndroidChart's MPPointF (not served by any registry): a plain float point, used
// for marker offsets and label anchors. Written from the app's calls, not from the library.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
