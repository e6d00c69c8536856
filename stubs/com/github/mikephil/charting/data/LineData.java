// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The data sets of a line chart, with the x and y range over all their entries.
 */
public class LineData {
    private final List<ILineDataSet> dataSets;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Recomputes the range from the data sets; sets without entries are left out. */
    public void notifyDataChanged() {
        boolean first = true;
        xMin = xMax = yMin = yMax = 0f;
        for (ILineDataSet s : dataSets) {
            DataSet<?> set = (DataSet<?>) s;
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = first ? set.xMin : Math.min(xMin, set.xMin);
            xMax = first ? set.xMax : Math.max(xMax, set.xMax);
            yMin = first ? set.yMin : Math.min(yMin, set.yMin);
            yMax = first ? set.yMax : Math.max(yMax, set.yMax);
            first = false;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
