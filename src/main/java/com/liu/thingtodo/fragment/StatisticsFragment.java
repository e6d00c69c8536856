package com.liu.thingtodo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import com.liu.memo.R;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns nine filter tabs in three groups of three, one group per chart, and acts as the click
 * listener for all of them.
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {
    TextView kindThisMonthTv;
    TextView kindLastMonthTv;
    TextView kindAllYearTv;
    TextView dayThisMonthTv;
    TextView dayLastMonthTv;
    TextView monthAllYearTv;
    TextView threeDayThisMonthTv;
    TextView threeDayLastMonthTv;
    TextView threeMonthAllYearTv;

    /**
     * 饼状图
     */
    private PieChart pieChart;
    private LinearLayout pieChartNoData;

    /**
     * 按天数统计的折线图
     */
    private LineChart lineChart;
    private LinearLayout lineChartNoData;

    /**
     * 三天过一次的统计折线图
     */
    private LineChart threeDayLineChart;
    private LinearLayout threeDayLineChartNoData;

    protected Typeface regularTypeface;
    protected Typeface lightTypeface;

    private RelativeLayout oneLayout;
    private RelativeLayout twoLayout;
    private RelativeLayout threeLayout;

    private int chartType = 0;//图表类型，0:饼状图，1:每日统计折线图，2:三天统计图

    /**
     * Every view is looked up here even though initData later shows only one chart layout, so the
     * layout file must contain all these ids.
     */
    @Override
    public void bindViews(View view) {
        kindThisMonthTv = view.findViewById(R.id.kind_this_month_tv);
        kindLastMonthTv = view.findViewById(R.id.kind_last_month_tv);
        kindAllYearTv = view.findViewById(R.id.kind_all_year_tv);
        dayThisMonthTv = view.findViewById(R.id.day_this_month_tv);
        dayLastMonthTv = view.findViewById(R.id.day_last_month_tv);
        monthAllYearTv = view.findViewById(R.id.month_all_year_tv);
        threeDayThisMonthTv = view.findViewById(R.id.three_day_this_month_tv);
        threeDayLastMonthTv = view.findViewById(R.id.three_day_last_month_tv);
        threeMonthAllYearTv = view.findViewById(R.id.three_month_all_year_tv);
        pieChart = view.findViewById(R.id.chart1);
        pieChartNoData = view.findViewById(R.id.chart1_no_data);
        lineChart = view.findViewById(R.id.chart2);
        lineChartNoData = view.findViewById(R.id.chart2_no_data);
        threeDayLineChart = view.findViewById(R.id.chart3);
        threeDayLineChartNoData = view.findViewById(R.id.chart3_no_data);

        oneLayout = view.findViewById(R.id.one_rl);
        twoLayout = view.findViewById(R.id.two_rl);
        threeLayout = view.findViewById(R.id.three_rl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    @Override
    public void setListeners() {
        // All nine tabs route to onClick, which tells them apart by view id.
        kindThisMonthTv.setOnClickListener(this);
        kindLastMonthTv.setOnClickListener(this);
        kindAllYearTv.setOnClickListener(this);
        dayThisMonthTv.setOnClickListener(this);
        dayLastMonthTv.setOnClickListener(this);
        monthAllYearTv.setOnClickListener(this);
        threeDayThisMonthTv.setOnClickListener(this);
        threeDayLastMonthTv.setOnClickListener(this);
        threeMonthAllYearTv.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kind_this_month_tv://分类选项卡-当月
                // Each tab first greys all three tabs in its group and then highlights itself, so
                // exactly one tab per group stays highlighted.
                resetKindColors();
                kindThisMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                kindFilter = 0;
                refreshPieChart();
                break;

            case R.id.kind_last_month_tv://分类选项卡-上月
                resetKindColors();
                kindLastMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                kindFilter = 1;
                refreshPieChart();
                break;

            case R.id.kind_all_year_tv://分类选项卡-全年
                resetKindColors();
                kindAllYearTv.setTextColor(getResources().getColor(R.color.color_046cea));
                kindFilter = 2;
                refreshPieChart();
                break;

            case R.id.day_this_month_tv://每日选项卡-当月
                resetDayColors();
                dayThisMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                dayFilter = 0;
                refreshLineChart();
                break;

            case R.id.day_last_month_tv://每日选项卡-上月
                resetDayColors();
                dayLastMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                dayFilter = 1;
                refreshLineChart();
                break;

            case R.id.month_all_year_tv://每日选项卡-全年
                resetDayColors();
                monthAllYearTv.setTextColor(getResources().getColor(R.color.color_046cea));
                dayFilter = 2;
                refreshLineChart();
                break;

            case R.id.three_day_this_month_tv://三天一次选项卡-当月
                resetThreeDayColors();
                threeDayThisMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                threeDayFilter = 0;
                refreshThreeDayChart();
                break;

            case R.id.three_day_last_month_tv://三天一次选项卡-上月
                resetThreeDayColors();
                threeDayLastMonthTv.setTextColor(getResources().getColor(R.color.color_046cea));
                threeDayFilter = 1;
                refreshThreeDayChart();
                break;

            case R.id.three_month_all_year_tv://三天一次选项卡-全年
                resetThreeDayColors();
                threeMonthAllYearTv.setTextColor(getResources().getColor(R.color.color_046cea));
                threeDayFilter = 2;
                refreshThreeDayChart();
                break;
        }
    }

    private void resetKindColors() {
        kindThisMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        kindLastMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        kindAllYearTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
    }

    private void resetDayColors() {
        dayThisMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        dayLastMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        monthAllYearTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
    }

    private void resetThreeDayColors() {
        threeDayThisMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        threeDayLastMonthTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
        threeMonthAllYearTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
    }

    /**
     * Stores the chart type in the arguments bundle for initData to read back; creating the
     * fragment without this factory leaves getArguments() null, and initData would throw.
     */
    public static StatisticsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Typefaces are loaded before any chart setup because setupPieChart and refreshPieChart
        // pass them to the center text, entry labels and value text.
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        int type = getArguments().getInt("KEY_TYPE");
        chartType = type;
        // Only the chosen layout is made visible and only its chart is styled and filled; a type
        // outside 0 to 2 skips hideCharts and leaves the layouts as the layout file sets them.
        if (type == 0) {
            hideCharts();
            oneLayout.setVisibility(View.VISIBLE);
            setupPieChart();
        } else if (type == 1) {
            hideCharts();
            twoLayout.setVisibility(View.VISIBLE);
            setupLineChart();
        } else if (type == 2) {
            hideCharts();
            threeLayout.setVisibility(View.VISIBLE);
            setupThreeDayChart();
        }
    }

    /**
     * Hides all three chart layouts so initData can then show just one.
     */
    private void hideCharts() {
        oneLayout.setVisibility(View.GONE);
        twoLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
    }

    /**
     * 分类统计条件
     */
    int kindFilter = 0;

    /**
     * 按天统计条件
     */
    int dayFilter = 0;

    /**
     * 三天统计条件
     */
    int threeDayFilter = 0;

    /**
     * Settings made here last for the fragment's life, because refreshPieChart only replaces the
     * data and never restyles the chart.
     */
    private void setupPieChart() {
        // With percent values on, each slice shows its share of the total, e.g. counts 3 and 1
        // display as 75% and 25% through the PercentFormatter set in refreshPieChart.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterTextTypeface(lightTypeface);
        pieChart.setCenterText(emptyCenterText());

        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // 不要旋转手势
        pieChart.setRotationEnabled(false);
        // 点击时高亮
        pieChart.setHighlightPerTapEnabled(true);

        // This Y animation plays once at setup; refreshPieChart starts its own XY animation on
        // every redraw.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        // 设置图例
        Legend l = pieChart.getLegend();
        // The legend stacks the slice labels vertically at the top right, outside the drawing
        // area.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // 设置图饼entry
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTypeface(regularTypeface);
        pieChart.setEntryLabelTextSize(12f);
        // Draws the first data with kindFilter at its starting value 0.
        refreshPieChart();
    }

    private void setupLineChart() {
        // styleLineChart sets a grid background color of its own, so any color call for a chart
        // has to come after it to take effect.
        styleLineChart(lineChart);
        lineChart.setGridBackgroundColor(Color.rgb(190, 255, 139));
        refreshLineChart();
    }

    private void setupThreeDayChart() {
        // Must run before the color call below, which replaces the grid background color that
        // styleLineChart sets.
        styleLineChart(threeDayLineChart);
        threeDayLineChart.setGridBackgroundColor(Color.rgb(254, 247, 141));
        refreshThreeDayChart();
    }

    /**
     * Applies one style to both line charts: touch, drag and pinch zoom on, right axis off, no
     * legend form, and a fixed left axis range.
     */
    private void styleLineChart(LineChart lineChart) {
        // background color
        lineChart.setBackgroundColor(Color.WHITE);
        // disable description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // 设置网格背景与拖动缩放
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.rgb(190, 255, 139));
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true); // 设置XY轴同一比例

        // 设置x y 轴
        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);

        // The left axis range is fixed rather than fitted to the data, so a day with more than ten
        // items goes past the top of the shown scale.
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);

        // Y轴范围 0~10
        leftAxis.setAxisMaximum(10f);
        leftAxis.setAxisMinimum(0f);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);
    }

    private void setLineData(LineChart lineChart, List<Entry> values) {
        // A chart that already holds a data set keeps it and only swaps its values, so the styling
        // in the else branch is applied once per chart, on the first fill. The three notify calls
        // make the set, the LineData and the chart recompute their bounds for the new points.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // The empty label and the legend form NONE set in styleLineChart leave the line charts
            // without a visible legend entry.
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setDrawIcons(false);
            set1.disableDashedLine();
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);

            // 设置拐点
            set1.setCircleRadius(2f);
            set1.setDrawCircleHole(true);

            set1.setValueTextSize(10f);
            set1.setValueTextColor(Color.BLACK);
            // 数值显示为整数
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Counts are whole numbers stored as floats, so the cast prints 3.0f as "3".
                    return "" + (int) value;
                }
            });

            //  浮动高度线
            set1.disableDashedHighlightLine();
            set1.setHighlightEnabled(false);

            // 画背景
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills the area from the line down to the left axis minimum, which
                    // styleLineChart fixes at 0.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });
            // Devices below API 18 fall back to a solid fill color instead of the fade_red
            // drawable.
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
        // Runs on every refresh, so switching tabs replays the animation.
        lineChart.animateXY(1500, 1500);
    }

    public void refreshPieChart() {
        // Returns before reading any data, so the no-data panel shows for value 1 even when the
        // list is loaded.
        if (kindFilter == 1) {
            pieChart.setVisibility(View.GONE);
            pieChartNoData.setVisibility(View.VISIBLE);
            return;
        }
        // With no list loaded the method returns without touching visibility, so a no-data panel
        // shown by an earlier tap stays on screen.
        if (QuadrantFragment.todoItems == null) {
            return;
        }

        pieChart.setVisibility(View.VISIBLE);
        pieChartNoData.setVisibility(View.GONE);
        ArrayList<PieEntry> entries = new ArrayList<>();
        int urgentImportantCount = 0;
        int importantCount = 0;
        int urgentCount = 0;
        int commonCount = 0;
        // Each item falls into exactly one of four buckets, tested in this order; a flag counts as
        // set only when it equals 1, so important 1 with urgent 0 counts toward importantCount.
        for (TodoItem todoItem : QuadrantFragment.todoItems) {
            if (todoItem.important == 1 && todoItem.urgent == 1) {//重要且紧急
                urgentImportantCount++;
            } else if (todoItem.important == 1) {//重要但不紧急
                importantCount++;
            } else if (todoItem.urgent == 1) {//紧急但不重要
                urgentCount++;
            } else {//不重要不紧急
                commonCount++;
            }
        }
        // Empty buckets get no entry, so the pie has no zero-size slices; each label joins the
        // string resource and the count with a colon, e.g. a count of 3 ends in ":3".
        if (urgentImportantCount != 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new PieEntry(urgentImportantCount, getString(R.string.urgent_important) + ":" + urgentImportantCount, drawable));
        }
        if (importantCount != 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new PieEntry(importantCount, getString(R.string.important) + ":" + importantCount, drawable));
        }
        if (urgentCount != 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new PieEntry(urgentCount, getString(R.string.urgent) + ":" + urgentCount, drawable));
        }
        if (commonCount != 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new PieEntry(commonCount, getString(R.string.common) + ":" + commonCount, drawable));

        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        // Each entry carries a star icon, but this turns off drawing the icons.
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // 添加颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colors by index from this concatenated list, so with at most four entries
        // only the first colors in the list are used.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Given the chart, the formatter prints values as percentages while setUsePercentValues is
        // on.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(regularTypeface);
        pieChart.setData(data);

        // 不去高亮
        pieChart.highlightValues(null);
        // redraw
        pieChart.invalidate();
        // Replays the slice animation on every refresh, after the new data is set.
        pieChart.animateXY(1400, 1400);
    }

    /**
     * Public like refreshPieChart; it recounts the whole list on each call.
     */
    public void refreshLineChart() {
        if (dayFilter == 1) {
            lineChart.setVisibility(View.GONE);
            lineChartNoData.setVisibility(View.VISIBLE);
            return;
        }
        if (QuadrantFragment.todoItems == null) {
            return;
        }

        lineChart.setVisibility(View.VISIBLE);
        lineChartNoData.setVisibility(View.GONE);

        List<Entry> entries = new ArrayList<Entry>();

        // Builds 31 points with x as the day of the month, 1 to 31, and y as the item count for
        // that day; days with no items plot as 0. Each pass rescans the whole list, so the work is
        // 31 times the item count.
        for (int i = 1; i < 32; i++) {
            int num = 0;
            for (TodoItem todoItem : QuadrantFragment.todoItems) {
                // createTime must parse as a long, or Long.parseLong throws NumberFormatException
                // and the refresh fails.
                String date = CalendarUtils.formatDate(Long.parseLong(todoItem.createTime), "yyyy-MM-dd");
                // Takes the third '-' separated part of the formatted date as the day, e.g. a part
                // "07" parses to 7 and adds to the point at x = 7.
                int day = Integer.parseInt(date.split("-")[2]);
                if (day == i) {
                    num++;
                }
            }
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new Entry(i, num, drawable));
        }
        setLineData(lineChart, entries);
    }

    /**
     * Public like the other refresh methods; it recounts the whole list on each call.
     */
    public void refreshThreeDayChart() {
        if (threeDayFilter == 1) {
            threeDayLineChart.setVisibility(View.GONE);
            threeDayLineChartNoData.setVisibility(View.VISIBLE);
            return;
        }

        if (QuadrantFragment.todoItems == null) {
            return;
        }
        threeDayLineChart.setVisibility(View.VISIBLE);
        threeDayLineChartNoData.setVisibility(View.GONE);

        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 1; i < 32; i++) {
            int num = 0;
            for (TodoItem todoItem : QuadrantFragment.todoItems) {
                // Items with a null or empty date are skipped; any other date needs at least three
                // '-' separated parts with a number in the third, or the split or parse throws.
                if (!TextUtils.isEmpty(todoItem.date)) {
                    int day = Integer.parseInt(todoItem.date.split("-")[2]);

                    if (day == i) {
                        num++;
                    }
                }
            }

            Drawable drawable = getResources().getDrawable(R.drawable.star);
            entries.add(new Entry(i, num, drawable));
        }
        // Same day-of-month count as refreshLineChart, but taken from the date field instead of
        // createTime and drawn into threeDayLineChart.
        setLineData(threeDayLineChart, entries);
    }

    /**
     * 设置文本内容为空
     */
    private SpannableString emptyCenterText() {
        // The pie's center text is set to this empty string, so nothing appears in its middle.
        return new SpannableString("");
    }
}
