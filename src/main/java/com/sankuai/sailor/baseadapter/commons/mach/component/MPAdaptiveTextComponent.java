/*
 * A MachPro text component that adds a "minFontSize" attribute. It turns on uniform auto-sizing
 * between that minimum and the view's current text size, both in sp. It then rebuilds the
 * displayed text with the inherited first-line indent and fixed line height spans.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.sankuai.waimai.daltavo.component.text.FixedLineHeightSpan;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPAdaptiveTextComponent extends MPTextComponent {
    private static final String TAG = "MPAdaptiveTextComponent";
    /**
     * Held in sp, as parsed from the attribute value.
     */
    private float minFontSize;

    public MPAdaptiveTextComponent(MPContext context) {
        super(context);
    }

    @SuppressLint("WrongConstant")
    @Override
    public TextView createView() {
        return super.createView();
    }

    @Override
    public void updateAttribute(String key, Object value) {
        super.updateAttribute(key, value);
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "minFontSize":
                    // An empty or non-numeric value makes parseFloat throw NumberFormatException.
                    minFontSize = Float.parseFloat(ConvertUtils.getString(value, ""));
                    // The current text size acts as the auto-size maximum, so the range is fixed
                    // at whatever size was set before this attribute arrived.
                    int maxFontSize = getSpFontSize(mView.getTextSize());
                    // Both ends are truncated or rounded to whole sp. For example, a min of 12.7
                    // becomes 12 and 16 sp text gives a 12..16 range with step 1. If the minimum
                    // is not smaller, the auto-size setup is left unchanged.
                    if ((int) minFontSize < maxFontSize) {
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mView, (int) minFontSize, maxFontSize, 1, TypedValue.COMPLEX_UNIT_SP);
                    }
                    updateText();
                    break;
                default:
                    break;
            }
        }
    }

    private int getSpFontSize(float fontSize) {
        // Converts px to sp and rounds up; for example, 42 px at scaledDensity 2.625 gives 16.
        return (int) Math.ceil(fontSize / mMachContext.getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    private void updateText() {
        // A span is only needed when there is a positive indent or a non-negative line height;
        // otherwise plain text is shown.
        if (mTextIndent <= 0 && !(mLineHeight >= 0)) {
            mContentSpan = null;
        } else {
            if (mContentSpan == null) {
                mContentSpan = new SpannableStringBuilder();
            }
            // The builder is reused, so both its text and any spans from an earlier call are
            // cleared before the text is appended again.
            mContentSpan.clear();
            mContentSpan.clearSpans();
            mContentSpan.append(mContentText);

            if (mTextIndent > 0) {
                // Indents only the first line; the following lines get margin 0.
                LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(mTextIndent, 0);
                mContentSpan.setSpan(leadingMarginSpan, 0, mContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (mLineHeight >= 0) {
                FixedLineHeightSpan lineHeightSpan = new FixedLineHeightSpan(mLineHeight);
                mContentSpan.setSpan(lineHeightSpan, 0, mContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (mContentSpan != null) {
            mView.setText(mContentSpan);
        } else {
            mView.setText(mContentText);
        }
        requestLayout();
    }
}
