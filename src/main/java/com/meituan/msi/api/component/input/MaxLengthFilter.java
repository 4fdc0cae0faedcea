/*
 * Length filter that also informs the edit text when an edit arrives with no room left, then
 * truncates as the standard LengthFilter does.
 */
package com.meituan.msi.api.component.input;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * @function：本地的maxLength过滤器
 */
public final class MaxLengthFilter extends InputFilter.LengthFilter {

    public final BaseInputEditText callback;

    public MaxLengthFilter(final int max, final BaseInputEditText callback) {
        super(max);
        this.callback = callback;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
                               final int dstart, final int dend) {
        // The room left is max minus the text kept after removing the replaced range. With max 10,
        // a destination of 10 characters and nothing replaced, that is 0, so the callback gets a
        // copy of the current text before the super filter cuts the input.
        if (getMax() - (dest.length() - (dend - dstart)) <= 0) {
            callback.afterTextChanged(SpannableStringBuilder.valueOf(dest));
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
