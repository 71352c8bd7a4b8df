// Stand-in for MPAndroidChart's IAxisValueFormatter (not served by any registry): turns an axis
// value into its label. A null label is not drawn.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
