package com.meituan.msi.api.component.picker.dialog;

import android.widget.NumberPicker;

import java.util.Locale;

/** The month picker holds Calendar's zero-based months and shows them as 01 to 12. */
public final class MonthFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), "%02d", value + 1);
    }
}
