package com.garmetor.wristband.app.compat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group of SectionItems, shown or hidden as one block.
 */
public class SectionGroup extends LinearLayout {

    public SectionGroup(Context context) {
        this(context, null);
    }

    public SectionGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
