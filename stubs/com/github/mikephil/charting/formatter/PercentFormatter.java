// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

/**
 * Writes a value as a percentage with one decimal, e.g. 75 gives "75.0 %". The pie chart passes
 * the percentage itself when it uses percent values; the chart argument is not otherwise needed.
 */
public class PercentFormatter extends ValueFormatter {

    public PercentFormatter(PieChart chart) {
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.ROOT, "%.1f %%", value);
    }
}
