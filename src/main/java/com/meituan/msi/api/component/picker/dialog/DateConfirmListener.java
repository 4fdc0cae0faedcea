package com.meituan.msi.api.component.picker.dialog;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The date picker's OK: the chosen date, in the format its fields give, goes to the listener. */
public final class DateConfirmListener implements View.OnClickListener {
    public final DatePickerDialog dialog;
    public final SimpleDateFormat format;

    public DateConfirmListener(DatePickerDialog dialog, SimpleDateFormat format) {
        this.dialog = dialog;
        this.format = format;
    }

    @Override
    public void onClick(View v) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(Calendar.YEAR, dialog.yearPicker.getValue());
        if (dialog.monthPicker != null) {
            date.set(Calendar.MONTH, dialog.monthPicker.getValue());
        }
        if (dialog.dayPicker != null) {
            date.set(Calendar.DAY_OF_MONTH, dialog.dayPicker.getValue());
        }
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(format.format(date.getTime()));
        }
    }
}
