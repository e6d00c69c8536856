// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * Draws, inside a 16dp margin, the grid background (when on) and a line through each data set's
 * entries: x spans the data's x range, y the left axis range. A filled set is filled from the
 * line down to its fill formatter's position (else the axis minimum) with its fill drawable, or
 * else its fill colour. Axes, legend, values and circles are not drawn; touch settings are kept.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final RectF box = new RectF();
    private boolean drawGridBackground;
    private int gridBackgroundColor = 0xFFF0F0F0;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Recomputes the data's range and the left axis range from it, then redraws. */
    @Override
    public void notifyDataSetChanged() {
        if (getData() != null) {
            getData().notifyDataChanged();
            axisLeft.calculate(getData().getYMin(), getData().getYMax());
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The margin is fixed at 16dp, whereas MPAndroidChart sizes the space around the content
        // from its axis labels and legend.
        float margin = dp(16f);
        box.set(margin, margin, getWidth() - margin, getHeight() - margin);
        if (box.width() <= 0f || box.height() <= 0f) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(box, paint);
        }
        for (int i = 0; getData() != null && i < getData().getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(i);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (Entry e : set.getValues()) {
                if (line.isEmpty()) {
                    line.moveTo(toX(e.getX()), toY(e.getY()));
                } else {
                    line.lineTo(toX(e.getX()), toY(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                float bottom = toY(set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum());
                Path fill = new Path(line);
                fill.lineTo(toX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom);
                fill.lineTo(toX(set.getEntryForIndex(0).getX()), bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    // The fill alpha is fixed at 85, the library's default, whereas MPAndroidChart
                    // draws with the alpha set on the data set.
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
    }

    private float toX(float x) {
        float range = getData().getXMax() - getData().getXMin();
        return range == 0f ? box.centerX() : box.left + (x - getData().getXMin()) / range * box.width();
    }

    private float toY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return range == 0f ? box.centerY() : box.bottom - (y - axisLeft.getAxisMinimum()) / range * box.height();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * Only the flag is kept and nothing reads it, so touches go on as for a plain View, unlike
     * MPAndroidChart, where a chart with touch off ignores them.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }
}
