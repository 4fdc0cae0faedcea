/*
 * Text component that draws its text with an outline when a "stroke" attribute arrives, by
 * rewrapping the view's current text in a StrokeReplacementSpan.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * 自定义文本组件，通过样式配置，将文字编辑形式转换为描边
 */
@SupportJSThread
public class MPStrokeTextComponent extends MPTextComponent {
    private static final String TAG = "MPStrokeTextComponent";

    public MPStrokeTextComponent(MPContext mpContext) {
        super(mpContext);
    }

    @Override
    public void updateAttribute(String key, Object val) {
        // The base class handles the attribute first; only "stroke" gets extra handling here.
        super.updateAttribute(key, val);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "stroke":
                String styles = ConvertUtils.asString(val, "");
                // The value is whitespace-separated width, color and optional max width, as in "2
                // #FF0000 100"; fewer than two parts leave the text unchanged.
                String[] styleArr = styles.split("\\s+");
                if (styleArr.length < 2) {
                    return;
                }

                // The width goes through ConvertUtils.toPx, and opaque black is passed to
                // parseColor as its fallback.
                int strokeRadius = (int) ConvertUtils.toPx(Integer.parseInt(styleArr[0]));
                int strokeColor = ConvertUtils.parseColor(0xFF000000, styleArr[1]);
                float maxWidth = 0;
                // The max width counts only with exactly three parts, so adding a fourth part
                // makes the third one ignored too.
                if (styleArr.length == 3) {
                    maxWidth = Integer.parseInt(styleArr[2]);
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The text already in the view is used, so the stroke must be set after the text
                // it should outline.
                String text = ((TextView) mView).getText().toString();

                if (maxWidth > 0) {
                    // Ellipsizing happens before the span is built so the span covers exactly the
                    // shortened string.
                    text = TextUtils.ellipsize(text, ((TextView) mView).getPaint(), ConvertUtils.toPx(maxWidth), TextUtils.TruncateAt.END).toString();
                }
                ssb.append(text);
                StrokeReplacementSpan replacementSpan = new StrokeReplacementSpan(strokeRadius, strokeColor);
                // One span over the whole string, so its range equals the text length and
                // StrokeReplacementSpan widens the font metrics.
                ssb.setSpan(replacementSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) mView).setText(ssb);

                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public TextView createView() {
        return super.createView();
    }
}
