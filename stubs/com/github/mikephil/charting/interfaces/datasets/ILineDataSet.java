// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Marks a line data set; LineDataSet is the only one.
 */
public interface ILineDataSet {
}
