package com.meituan.msi.api.component.picker.dialog;

import android.widget.NumberPicker;

import java.util.Calendar;

/** A year chosen bounds the months to the range: from the start's month in its year, to the end's in its year. */
public final class YearChangedListener implements NumberPicker.OnValueChangeListener {
    public final DatePickerDialog dialog;
    public final Calendar end;
    public final Calendar start;

    public YearChangedListener(DatePickerDialog dialog, Calendar end, Calendar start) {
        this.dialog = dialog;
        this.end = end;
        this.start = start;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int year) {
        NumberPicker month = dialog.monthPicker;
        month.setMinValue(year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : Calendar.JANUARY);
        month.setMaxValue(year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : Calendar.DECEMBER);
        if (dialog.monthListener != null) {
            dialog.monthListener.onValueChange(month, 0, month.getValue());
        }
    }
}
