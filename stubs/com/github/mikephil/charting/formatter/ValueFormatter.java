// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.formatter;

/**
 * Turns a value into the text a chart writes for it.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
