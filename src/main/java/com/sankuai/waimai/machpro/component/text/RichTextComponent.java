package com.sankuai.waimai.machpro.component.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "rich-text" tag: its "text" attribute is a list of runs ({text, color, font-size}), each
 * drawn with its own colour and size.
 */
public class RichTextComponent extends MPTextComponent {
    public RichTextComponent(MPContext context) {
        super(context);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("text".equals(key) && value instanceof MachArray) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Object item : ((MachArray) value).toArray()) {
                if (!(item instanceof MachMap)) {
                    continue;
                }
                MachMap run = (MachMap) item;
                int start = builder.length();
                builder.append(ConvertUtils.optString(run.get("text"), ""));
                if (run.get("color") != null) {
                    builder.setSpan(new ForegroundColorSpan(ConvertUtils.parseColor(String.valueOf(run.get("color")))),
                            start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (run.get("font-size") != null) {
                    builder.setSpan(new AbsoluteSizeSpan(Math.round(ConvertUtils.toFloat(run.get("font-size"))), true),
                            start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mContentText = builder;
            applyText();
        } else {
            super.updateAttribute(key, value);
        }
    }
}
