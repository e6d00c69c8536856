// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
