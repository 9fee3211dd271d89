/*
 * Pairs two straight wheels side by side to pick a ranking period: years on the left and the
 * chosen year's periods on the right. setData fills the year wheel from the map's keys, takes the
 * first year and shows its periods. Selecting a year reloads the period wheel through showPeriods,
 * and selecting a period reads the entity at that row. Both paths write the shared fields year,
 * periodId, trend and yearly, which the getters return. For yearly entries, periodId holds the
 * entity's year rather than its period id. Row i of the period wheel is entity i of
 * periodsByYear.get(year).
 */
package com.quaviro.view.wheel.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.ui.R;
import com.quaviro.view.wheel.core.AbstractWheelPicker;
import com.quaviro.view.wheel.core.WheelDecor;
import com.quaviro.view.wheel.view.WheelCrossPicker;
import com.quaviro.view.wheel.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WheelPeriodPicker extends LinearLayout {
    final int placeholder = 0;
    /**
     * Suffix for single-day yearly rows. specialDealt recognises yearly rows only by this text.
     */
    private final String yearlyLabel = "年榜";
    protected float labelTextSize;
    protected int labelColor = Color.BLACK;
    protected WheelStraightPicker yearPicker;
    protected WheelStraightPicker periodPicker;
    private Map<Integer, List<PeriodEntity>> periodsByYear;

    /**
     * Both stay -1 until setData or a selection sets them.
     */
    private int year = -1;
    private int periodId = -1;
    public boolean trend = false;
    public boolean yearly = false;

    public WheelPeriodPicker(Context context) {
        super(context);
        init();
    }

    public WheelPeriodPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        int placeholderWidth = getResources().getDimensionPixelSize(R.dimen.WheelPadding) * 3;
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        // Weights 2 and 5 give the year wheel 2/7 and the period wheel 5/7 of the width.
        LayoutParams lpYear = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
        LayoutParams lpPeriod = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
        yearPicker = new WheelStraightPicker(getContext());
        periodPicker = new WheelStraightPicker(getContext());
        periodPicker.setPadding(placeholderWidth, 0, 0, 0);
        // Turns on the current-item decor for the period wheel. The label is empty, so drawText
        // draws no visible text.
        this.addLabel(periodPicker, "");

        addView(yearPicker, lpYear);
        addView(periodPicker, lpPeriod);

        // The index tells the shared callback which wheel fired: 0 for years, 1 for periods.
        initListener(yearPicker, 0);
        initListener(periodPicker, 1);
    }

    private void initListener(final WheelCrossPicker wheelPicker, final int index) {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrolling, float itemHeight) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (periodsByYear != null) {
                    if (index == 0) {
                        // Year rows come from Integer.toString in getYearList, so parsing the row
                        // text gives the map key back.
                        year = Integer.valueOf(data);
                    }
                    if (index == 1) {
                        // year is the year shown: the first one after setData, then the one the
                        // year wheel settles on.
                        List<PeriodEntity> periodList = periodsByYear.get(year);
                        if (periodList != null) {
                            // The position indexes the entity list directly, because getPeriodList
                            // builds row i from entity i.
                            periodId = periodList.get(position).getPeriodId();
                            trend = periodList.get(position).isTrend();
                            yearly = periodList.get(position).isYearly();

                            if (yearly) {
                                // For yearly entries the period id is replaced by the entity's
                                // year, as showPeriods also does.
                                periodId = periodList.get(position).getYear();
                            }
                        }
                    }
                    if (index == 0) {
                        // A new year reloads the period wheel and defaults to its first
                        // non-yearly period, like setData.
                        List<String> list = getPeriodList(data);
                        if (list != null) {
                            showPeriods(list);
                        }
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
    }

    private void addLabel(WheelCrossPicker wheelPicker, final String label) {
        wheelPicker.setWheelDecor(true, new WheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint) {
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize);
                float x = rectWheel.centerX();
                float y = rectCurrentItem.centerY() - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(label, x, y, paint);
            }
        });
    }

    public void clearCache() {
        yearPicker.clearCache();
        periodPicker.clearCache();
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getYear() {
        return year;
    }

    public boolean isTrend() {
        return trend;
    }

    public boolean isYearly() {
        return yearly;
    }

    public void setCurrentTextColor(int color) {
        yearPicker.setCurrentTextColor(color);
        periodPicker.setCurrentTextColor(color);
    }

    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setData(Map<Integer, List<PeriodEntity>> periodsByYear) {
        this.periodsByYear = periodsByYear;

        if (periodsByYear != null) {
            List<String> yearList = this.getYearList();
            yearPicker.setData(yearList);
            yearPicker.setItemIndex(0);
            // The map must hold at least one year, because get(0) throws on an empty list. year
            // must be set before showPeriods, which reads the entities through it.
            year = Integer.valueOf(yearList.get(0));

            List<String> periodList = this.getPeriodList(yearList.get(0));

            if (periodList != null) {
                showPeriods(periodList);
            }
        }
    }

    @NonNull
    private List<String> getYearList() {
        // Rows follow the iteration order of the map's key set, so a sorted map gives sorted
        // years.
        Set<Integer> years = periodsByYear.keySet();

        Iterator<Integer> it = years.iterator();
        List<String> yearList = new ArrayList<>();
        while (it.hasNext()) {
            yearList.add(it.next().toString());
        }
        return yearList;
    }

    /**
     * Loads the year's rows into the period wheel and selects the first non-yearly row. For
     * example, two leading yearly rows give index 2. When every row is yearly it selects the first
     * row. Each year's list must be non-empty, because get throws on an empty one.
     */
    private void showPeriods(List<String> list) {
        periodPicker.setData(list);
        int first = specialDealt(list);
        if (first >= list.size()) {
            first = 0;
        }
        periodPicker.setItemIndex(first);
        // The field year picks the entity list, so both callers set year before calling this
        // method.
        PeriodEntity entity = periodsByYear.get(year).get(first);
        yearly = entity.isYearly();
        // Same rule as the period callback: a yearly entry reports its year as the period id.
        periodId = yearly ? entity.getYear() : entity.getPeriodId();
        trend = entity.isTrend();
    }

    // Counts the leading yearly-ranking entries so the selection starts after them.
    private int specialDealt(List<String> list) {
        int cnt = 0;

        if (list != null) {
            for (String item : list) {
                // contains matches the label anywhere in the row, not only at the end.
                if (item.contains(yearlyLabel)) {
                    cnt++;
                } else {
                    // Stops at the first non-yearly row, so only the leading run is counted. For
                    // example, with rows yearly, weekly, yearly the result is 1.
                    break;
                }
            }
        }

        return cnt;
    }

    private List<String> getPeriodList(String year) {
        // A year string that is not a number makes Integer.valueOf throw NumberFormatException.
        List<PeriodEntity> periodList = periodsByYear.get(Integer.valueOf(year));
        List<String> result = null;

        if (periodList != null) {
            result = new ArrayList<>();
            for (PeriodEntity p : periodList) {
                // Monthly entries become "第" + period + "月" and ignore the dates.
                if (p.isMonthly()) {
                    result.add("第" + p.getPeriod() + "月");
                } else if (p.getStartDate() == null || p.getEndDate() == null) {
                    // Without both dates, the raw period text is used.
                    result.add(p.getPeriod());
                } else {
                    // A yearly entry whose start and end dates are equal shows as the start date
                    // followed by the yearly label. This is the form specialDealt looks for.
                    if (p.isYearly() && p.getStartDate() != null && p.getStartDate().equals(p.getEndDate())) {
                        result.add(p.getStartDate() + yearlyLabel);
                    } else {
                        // For example, period 12 with start S and end E gives "第12期 (S - E)".
                        result.add("第" + p.getPeriod() + "期 (" + p.getStartDate() + " - " + p.getEndDate() + ")");
                    }
                }
            }
        }
        return result;
    }

    public void setItemCount(int count) {
        yearPicker.setItemCount(count);
        periodPicker.setItemCount(count);
    }

    public void setItemIndex(int index) {
        // Sets the same index on both wheels directly. year, periodId, trend and yearly are not
        // recomputed here.
        yearPicker.setItemIndex(index);
        periodPicker.setItemIndex(index);
    }

    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        periodPicker.setItemSpace(space);
    }

    public void setLabelColor(int color) {
        this.labelColor = color;
        invalidate();
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
        invalidate();
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Throws so the internal listener, which keeps the selection fields in step, cannot be
        // replaced.
        throw new RuntimeException("Set setOnWheelChangeListener will not allow here!");
    }

    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        periodPicker.setTextColor(color);
    }

    public void setTextSize(int size) {
        yearPicker.setTextSize(size);
        periodPicker.setTextSize(size);
    }

    public void setWheelDecor(boolean showCurrentItem, WheelDecor decor) {
        yearPicker.setWheelDecor(showCurrentItem, decor);
        periodPicker.setWheelDecor(showCurrentItem, decor);
    }
}
