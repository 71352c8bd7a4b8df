// Stand-in for MPAndroidChart's Legend (not served by any registry): the chart's legend part. The
// stand-in chart does not draw a legend; only the switch is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
