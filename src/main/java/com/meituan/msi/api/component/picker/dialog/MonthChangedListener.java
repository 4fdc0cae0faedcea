package com.meituan.msi.api.component.picker.dialog;

import android.widget.NumberPicker;

import java.util.Calendar;

/** A month chosen bounds the days to that month's length and to the range's first and last day. */
public final class MonthChangedListener implements NumberPicker.OnValueChangeListener {
    public final DatePickerDialog dialog;
    public final Calendar end;
    public final Calendar start;

    public MonthChangedListener(DatePickerDialog dialog, Calendar end, Calendar start) {
        this.dialog = dialog;
        this.end = end;
        this.start = start;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int month) {
        int year = dialog.yearPicker.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH);
        boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH);
        NumberPicker day = dialog.dayPicker;
        day.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
