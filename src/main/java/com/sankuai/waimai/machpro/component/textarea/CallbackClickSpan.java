/*
 * Turns a tap on a text range into a call of the stored JS callback with a null argument; a null
 * callback makes the tap do nothing.
 */
package com.sankuai.waimai.machpro.component.textarea;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class CallbackClickSpan extends ClickableSpan {
    public final MPJSCallBack callback;

    public CallbackClickSpan(MPJSCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(@NonNull View view) {
        MPJSCallBack cb = this.callback;
        if (cb != null) {
            cb.invoke(null);
        }
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Removes the underline that the superclass draw state adds; the link color it sets stays.
        textPaint.setUnderlineText(false);
    }
}
