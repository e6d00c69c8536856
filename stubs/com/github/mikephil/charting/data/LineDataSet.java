// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * LineChart draws the colour, line width and fill; the other setters only keep their values.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private boolean dashedLine;
    private boolean dashedHighlightLine;
    private boolean highlightEnabled = true;
    private int circleColor;
    private float circleRadius;
    private boolean drawCircleHole;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;
    private int fillColor = 0xFF33B5E5;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void disableDashedLine() {
        dashedLine = false;
    }

    public void disableDashedHighlightLine() {
        dashedHighlightLine = false;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /**
     * The library clamps the width to 0 to 10 and converts it from dp to pixels; this stub keeps
     * the value as given.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    /** The fill drawable, when set, is used instead of the fill colour. */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }
}
