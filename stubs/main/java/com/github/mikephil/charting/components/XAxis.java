// Stand-in for MPAndroidChart's XAxis (not served by any registry): the horizontal axis, drawn at
// the bottom or the top. Its labels step by whole x units; the renderer stores their size in
// mLabelWidth/mLabelHeight, which the chart leaves room for.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public int mLabelWidth;
    public int mLabelHeight;

    public XAxis() {
        mGranularity = 1f;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
