package com.sankuai.waimai.machpro.component.text;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sankuai.waimai.daltavo.component.text.FixedLineHeightSpan;
import com.sankuai.waimai.daltavo.component.text.MPTextView;
import com.sankuai.waimai.daltavo.view.ViewMeasureFunction;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "text" tag: a text view whose content comes from the "text" attribute and whose font,
 * colour, alignment, line count, indent and line height come from styles. Sizes are in dp.
 */
public class MPTextComponent extends MPComponent<TextView> {
    protected CharSequence mContentText = "";
    protected SpannableStringBuilder mContentSpan;
    protected int mTextIndent;
    protected float mLineHeight = -1;

    public MPTextComponent(MPContext context) {
        super(context);
        // Sized by measuring its view.
        mYogaNode.setMeasureFunction(new ViewMeasureFunction());
    }

    @Override
    public TextView createView() {
        MPTextView textView = new MPTextView(mMachContext.getContext());
        textView.bindComponent(this);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("text".equals(key)) {
            mContentText = value == null ? "" : String.valueOf(value);
            applyText();
        } else {
            super.updateAttribute(key, value);
        }
    }

    @Override
    public void updateViewStyle(String key, Object value) {
        switch (key) {
            case "color":
                mView.setTextColor(ConvertUtils.parseColor(0xFF000000, ConvertUtils.optString(value, "")));
                break;
            case "font-size":
                mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ConvertUtils.toFloat(value));
                markDirty();
                break;
            case "font-weight":
                boolean bold = "bold".equals(value) || ConvertUtils.toInt(value) >= 600;
                mView.setTypeface(Typeface.create(mView.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
                markDirty();
                break;
            case "text-align":
                mView.setGravity("center".equals(value) ? Gravity.CENTER_HORIZONTAL
                        : "right".equals(value) ? Gravity.END : Gravity.START);
                break;
            case "lines":
                int lines = ConvertUtils.toInt(value);
                mView.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
                mView.setEllipsize(lines > 0 ? TextUtils.TruncateAt.END : null);
                markDirty();
                break;
            case "text-indent":
                mTextIndent = ConvertUtils.dp2px(ConvertUtils.toFloat(value));
                applyText();
                break;
            case "line-height":
                mLineHeight = value == null ? -1 : ConvertUtils.dp2px(ConvertUtils.toFloat(value));
                applyText();
                break;
            default:
                super.updateViewStyle(key, value);
                break;
        }
    }

    /** Indent and line height are spans over the whole text; without them the plain text is set. */
    protected void applyText() {
        if (mTextIndent > 0 || mLineHeight >= 0) {
            mContentSpan = new SpannableStringBuilder(mContentText);
            if (mTextIndent > 0) {
                mContentSpan.setSpan(new LeadingMarginSpan.Standard(mTextIndent, 0), 0, mContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (mLineHeight >= 0) {
                mContentSpan.setSpan(new FixedLineHeightSpan(mLineHeight), 0, mContentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mView.setText(mContentSpan);
        } else {
            mContentSpan = null;
            mView.setText(mContentText);
        }
        requestLayout();
    }
}
