/*
 * Builds a one-, two- or three-column year/month/day picker from a parameter object whose fields
 * value ("year", "month" or "day") selects both the date pattern and the column count. The range
 * bounds and the current value are parsed and validated first; only then are the pickers created.
 * Changes to the year column, and in day mode the month column, go to listeners that receive the
 * start and end calendars, and the OK button formats the result with the same SimpleDateFormat.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.NumberPicker;

import com.meituan.msi.api.component.picker.bean.DatePickerParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends BasePickerDialog {
    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public YearChangedListener yearListener;
    public MonthChangedListener monthListener;

    public DatePickerDialog(Activity activity) {
        super(activity);
    }

    /**
     * Example: fields "day", range 2020-01-01 to 2022-06-30, current 2021-03-15 gives years 2020
     * to 2022 with 2021 selected, month value 2 (Calendar months are zero-based) and day 15.
     */
    public final void showDialog(DatePickerParam param) throws IllegalArgumentException {
        if (param.range == null) {
            throw new IllegalArgumentException("range is null");
        }
        int pickerCount;
        SimpleDateFormat sdf;
        if ("month".equals(param.fields)) {
            sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            pickerCount = 2;
        } else if ("day".equals(param.fields)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            pickerCount = 3;
        } else {
            // Any fields value other than "month" or "day", including null, gives a single year
            // column.
            pickerCount = 1;
            if ("year".equals(param.fields)) {
                sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            }
        }
        String start = param.range.start;
        String end = param.range.end;
        String current = param.current;
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        try {
            // An empty start or end falls back to a very early or very late bound.
            // DateFormat.parse(String) may stop before the end of the text, so these full dates
            // also parse under the shorter patterns. The current value has no fallback and must
            // parse.
            startCal.setTime(sdf.parse(TextUtils.isEmpty(start) ? "1-01-01" : start));
            endCal.setTime(sdf.parse(TextUtils.isEmpty(end) ? "9999-12-31" : end));
            currentCal.setTime(sdf.parse(current));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // The bounds are inclusive: a current value equal to start or end is accepted.
        if (endCal.before(startCal) ||
                currentCal.before(startCal) || currentCal.after(endCal)) {
            throw new IllegalArgumentException("range error");
        }
        NumberPicker[] pickers = this.createPickers(pickerCount, null);
        if (pickers.length >= 1) {
            yearPicker = pickers[0];
            // The max is set before the min, so the min never exceeds the max during setup.
            yearPicker.setMaxValue(endCal.get(Calendar.YEAR));
            yearPicker.setMinValue(startCal.get(Calendar.YEAR));
            yearPicker.setValue(currentCal.get(Calendar.YEAR));
            if (pickers.length >= 2) {
                monthPicker = pickers[1];
                monthPicker.setFormatter(new MonthFormatter());
                yearListener = new YearChangedListener(this, endCal, startCal);
                yearPicker.setOnValueChangedListener(yearListener);
                // Called directly once, with 0 as the old value, so the year-change logic runs for
                // the starting year before the month value is assigned.
                yearListener.onValueChange(yearPicker, 0, currentCal.get(Calendar.YEAR));
                monthPicker.setValue(currentCal.get(Calendar.MONTH));
                if (pickers.length >= 3) {
                    dayPicker = pickers[2];
                    monthListener = new MonthChangedListener(this, endCal, startCal);
                    monthPicker.setOnValueChangedListener(monthListener);
                    // The month listener is primed in the same way, before the day value is set.
                    monthListener.onValueChange(monthPicker, 0, currentCal.get(Calendar.MONTH));
                    dayPicker.setValue(currentCal.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        okButton.setOnClickListener(new DateConfirmListener(this, sdf));
        super.show();
    }
}
