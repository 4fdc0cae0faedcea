/*
 * Styles and handles taps on a link span in passport text. A Builder collects url, underline and
 * color choices, and build passes them to the private constructor. The span applies them when
 * drawn and opens the url as an app scheme when tapped.
 */
package com.meituan.passport.oversea.bean;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;

import java.util.HashMap;

public class PassportURLSpan extends URLSpan {
    private boolean noUnderLine = false;
    private int color;
    private String url;

    /**
     * Ignores the tapped view and opens url through SchemeJumpUtil, with a context from PushLogger
     * and a noTitleBar parameter of "true".
     */
    @Override
    public void onClick(View view) {
        HashMap<String, String> params = b.mapOf("noTitleBar", "true");
        SchemeJumpUtil.openScheme(PushLogger.getContext(), this.url, params);
    }

    /**
     * After URLSpan's default styling, the underline follows noUnderLine. A color of 0 means no
     * override, so the default link color stays.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(!this.noUnderLine);
        if (this.color != 0) {
            textPaint.setColor(this.color);
        }
    }

    public PassportURLSpan(String url) {
        super(url);
        this.url = url;
    }

    private PassportURLSpan(String url, boolean noUnderLine, int color) {
        super(url);
        this.url = url;
        this.noUnderLine = noUnderLine;
        this.color = color;
    }

    /**
     * Unset fields reach build as their defaults: a null url, an underline, and color 0, which
     * keeps the link color.
     */
    public static final class Builder {
        private boolean noUnderLine = false;
        private int color;
        private String url;

        public PassportURLSpan build() {
            return new PassportURLSpan(this.url, this.noUnderLine, this.color);
        }

        public Builder noUnderLine(boolean noUnderLine) {
            this.noUnderLine = noUnderLine;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder urlColor(int color) {
            this.color = color;
            return this;
        }
    }
}
