/*
 * Text component that handles "stroke" by wrapping the view's current text in a StrokeSpan,
 * optionally ellipsized to a maximum width first.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPStrokeTextComponent extends MPTextComponent {
    public MPStrokeTextComponent(MPContext context) {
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
            case "stroke":
                // The value is split on whitespace into width, color and an optional maxWidth,
                // e.g. width "2" with maxWidth "100" gives a 2dp stroke and text cut at 100dp with
                // a trailing ellipsis; fewer than two parts leaves the text unchanged.
                String[] strings = ConvertUtils.optString(value, "").split("\\s+");
                if (strings.length < 2) {
                    return;
                }
                // Width and maxWidth go through Integer.parseInt, so "1.5" throws
                // NumberFormatException; Color.BLACK is passed as the fallback to the color
                // parser.
                int strokeWidth = (int) ConvertUtils.dp2px(Integer.parseInt(strings[0]));
                int color = ConvertUtils.parseColor(Color.BLACK, strings[1]);
                float maxWidth = 0;
                // maxWidth is read only when there are exactly three parts; a fourth part drops
                // it.
                if (strings.length == 3) {
                    maxWidth = Integer.parseInt(strings[2]);
                }

                SpannableStringBuilder spannable = new SpannableStringBuilder();
                // The stroke applies to whatever text the view shows now; text set later is not
                // stroked by this call.
                String text = ((TextView) mView).getText().toString();
                if (maxWidth > 0) {
                    maxWidth = ConvertUtils.dp2px(maxWidth);
                    text = TextUtils.ellipsize(text, ((TextView) mView).getPaint(), maxWidth, TextUtils.TruncateAt.END).toString();
                }
                spannable.append(text);
                StrokeSpan stroke = new StrokeSpan(strokeWidth, color);
                spannable.setSpan(stroke, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) mView).setText(spannable);
                break;
        }
    }
}
