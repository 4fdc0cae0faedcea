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

    @Override
    public void onClick(View view) {
        HashMap<String, String> params = b.mapOf("noTitleBar", "true");
        SchemeJumpUtil.openScheme(PushLogger.getContext(), this.url, params);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(!this.noUnderLine);
        if (this.color != 0) {
            textPaint.setColor(this.color);
        }
    }

    public PassportURLSpan(String str) {
        super(str);
        this.url = str;
    }

    private PassportURLSpan(String str, boolean z, int i) {
        super(str);
        this.url = str;
        this.noUnderLine = z;
        this.color = i;
    }

    public static final class Builder {
        private boolean noUnderLine = false;
        private int color;
        private String url;

        public PassportURLSpan build() {
            return new PassportURLSpan(this.url, this.noUnderLine, this.color);
        }

        public Builder noUnderLine(boolean z) {
            this.noUnderLine = z;
            return this;
        }

        public Builder url(String str) {
            this.url = str;
            return this;
        }

        public Builder urlColor(int i) {
            this.color = i;
            return this;
        }
    }
}
