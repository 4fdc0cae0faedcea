/*
 * Text component that, on top of the base attributes, handles "minFontSize" by turning on uniform
 * auto-sizing from that minimum up to the current text size in sp. It then rebuilds the content
 * span with the indent and line-height spans, re-sets the text and requests a layout so the new
 * sizing takes effect.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.sankuai.waimai.daltavo.component.text.FixedLineHeightSpan;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPAdaptiveTextComponent extends MPTextComponent {
    public MPAdaptiveTextComponent(MPContext context) {
        super(context);
    }

    @SuppressLint("WrongConstant")
    @Override
    public final TextView createView() {
        return super.createView();
    }

    @Override
    public final void updateAttribute(String key, Object value) {
        super.updateAttribute(key, value);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "minFontSize":
                // A value that is not a float throws NumberFormatException out of this method,
                // after the base update has already run.
                float minSize = Float.parseFloat(ConvertUtils.optString(value, ""));
                // The upper bound is the current size in sp, rounded up: 42px at scaledDensity 3
                // gives 14, so minFontSize "10" auto-sizes between 10 and 14 sp in steps of 1. The
                // minimum is truncated by the int cast, so "12.7" counts as 12.
                int maxSize = (int) Math.ceil(((TextView)mView).getTextSize() / mMachContext.getContext().getResources().getDisplayMetrics().scaledDensity);
                // A minimum not below the maximum would throw; the text then keeps its size.
                if ((int) minSize < maxSize) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(((TextView)mView), (int)minSize, maxSize, 1,
                            TypedValue.COMPLEX_UNIT_SP);
                }
                // 重新包裹 Span 后更新文本，并重新测量
                if(mTextIndent > 0 || this.mLineHeight >= 0){
                    // The builder is reused across updates; clearing its text and spans first
                    // keeps earlier indent or line-height spans from stacking.
                    if (this.mContentSpan == null) {
                        this.mContentSpan = new SpannableStringBuilder();
                    }
                    this.mContentSpan.clear();
                    this.mContentSpan.clearSpans();
                    this.mContentSpan.append(this.mContentText);
                    //text-indent
                    if (this.mTextIndent > 0) {
                        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard((int) this.mTextIndent, 0);
                        this.mContentSpan.setSpan(span, 0, this.mContentSpan.length(), 17);
                    }
                    //line-height
                    if (this.mLineHeight >= 0) {
                        // Both spans cover the whole text, and a line height of 0 still gets a
                        // span because the check is >= 0.
                        FixedLineHeightSpan span = new FixedLineHeightSpan(this.mLineHeight);
                        this.mContentSpan.setSpan(span, 0, this.mContentSpan.length(), 17);
                    }
                }else {
                    this.mContentSpan = null;
                }
                if (this.mContentSpan != null) {
                    ((TextView) this.mView).setText(this.mContentSpan);
                } else {
                    ((TextView) this.mView).setText(this.mContentText);
                }
                requestLayout();
                break;
        }
    }
}
