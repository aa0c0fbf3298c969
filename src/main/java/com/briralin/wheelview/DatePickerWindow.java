/*
 * Picks a year, month and day on three wheels, with the year wheel starting at minYear. setCurrent
 * turns a date into row positions by subtracting minYear from the year and one from the month and
 * day, so it relies on each column being consecutive numbers from its first row. When the year or
 * month wheel settles, onChange works out that month's length, rebuilds the day wheel and clamps
 * the chosen day. On OK the texts go to the OnDateSelectListener, with the day padded to two
 * digits.
 */
package com.briralin.wheelview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择开发，精确到天
 */
public class DatePickerWindow extends WheelWindow implements WheelWindow.OnWheelWindowSelectListener {

    private OnDateSelectListener onDateSelectListener;

    private int minYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Fixed at construction from the current year; setMinYear does not move it.
     */
    private int maxYear = minYear + 10;

    public DatePickerWindow(Context context) {
        super(context);
        this.setOnWheelWindowSelectListener(this);
        initWheelList();
        // 默认为当天
        setCurrent(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    private void initWheelList() {
        List<List<String>> list = new ArrayList<>();
        list.add(NumberListUtil.getDateList(minYear, maxYear));
        list.add(NumberListUtil.getDateList(1, 12));
        list.add(NumberListUtil.getDateList(1, 31));
        setData(list);
    }

    public DatePickerWindow hideWheelView(int index) {
        // Once the day wheel is hidden, onChange no longer resizes it.
        getWheelView(index).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置起始年份
     */
    public DatePickerWindow setMinYear(int minYear) {
        this.minYear = minYear;
        getWheelView(0).resetData(NumberListUtil.getDateList(minYear, maxYear));
        getWheelView(1).resetData(NumberListUtil.getDateList(1, 12));
        getWheelView(2).resetData(NumberListUtil.getDateList(1, 31));
        // Reselects today so the year row is recomputed against the new minYear; for example, a
        // minYear three below the current year puts the year wheel on row 3.
        setCurrent(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return this;
    }

    /**
     * 设置当日选中
     */
    public DatePickerWindow setCurrent(int year, int month, int day) {
        getWheelView(0).setDefault(year - minYear);
        getWheelView(1).setDefault(month - 1);
        getWheelView(2).setDefault(day - 1);

        // Only the texts are written, and selectIndex keeps its previous values. Month 3 becomes
        // "03", while 12 stays "12".
        String[] selectText = getSelectText();
        selectText[0] = "" + year;
        selectText[1] = (month < 10) ? "0" + month : "" + month;
        selectText[2] = (day < 10) ? "0" + day : "" + day;
        return this;
    }

    @Override
    public void onChange() {
        super.onChange();

        if (getCurrentWvIndex() == 2) {
            // 天列不处理
            return;
        }

        // 改变天数
        String[] selectText = getSelectText();
        Calendar cal = Calendar.getInstance();
        // 先置为1号，避免当天日期大于所选月份天数时月份进位
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, Integer.parseInt(selectText[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(selectText[1]) - 1);
        // For example, February of a leap year gives 29 and April gives 30.
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.clear();
        WheelView wheelView = getWheelView(2);
        // Rebuilding only when the length differs leaves the day wheel where it is when moving
        // between months of equal length.
        if (wheelView.getVisibility() == View.VISIBLE && wheelView.getListSize() != maxDay) {
            resetData(2, NumberListUtil.getDateList(1, maxDay));
            int currentDay = Integer.parseInt(selectText[2]);
            // Day 31 moved to April becomes 30, at row 29. The text is stored unpadded, so a day
            // below 10 is one character here.
            currentDay = (currentDay > maxDay) ? maxDay : currentDay;
            wheelView.setDefault(currentDay - 1);
            selectText[2] = "" + currentDay;
        }

    }

    @Override
    public void onWheelWindowSelect(int[] index, String[] text) {
        if (onDateSelectListener != null) {
            // Pads a one-character day such as "7" to "07"; this also writes into the shared
            // selectText array.
            if (text[2].length() == 1) {
                text[2] = "0" + text[2];
            }
            this.onDateSelectListener.onDateSelect(text[0], text[1], text[2]);
        }
    }

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month, String day);
    }

    public DatePickerWindow setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
        return this;
    }
}
