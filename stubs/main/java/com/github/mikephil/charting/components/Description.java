// Stand-in for MPAndroidChart's Description (not served by any registry): the chart's description
// part. The stand-in chart does not draw a description text; only the switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
