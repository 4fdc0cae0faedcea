/*
 * Shows a banner telling the courier how many orders must be returned. updateReturnCount builds a
 * translated, pluralised sentence around the count. It styles the number in large bold yellow and
 * the rest in smaller white text with a baseline shift, using applySpanStyle and
 * BaselineShiftSpan. The banner is hidden whenever there is nothing valid to show, and the close
 * icon is wired to a separate listener.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

public class HomeReturnOrderPopup extends FrameLayout {
    public TextView descText;

    public static final int defaultCount = 0;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public HomeReturnOrderPopup(Context context) {
        super(context);
        initView(context);
    }

    public HomeReturnOrderPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeReturnOrderPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_home_return_order_popup, this, true);
        descText = findViewById(ViewIds.tv_return_order_desc);

        findViewById(ViewIds.icon_return_order_close).setOnClickListener(new ReturnOrderPopupCloseListener(this));
    }

    public final void updateReturnCount(int count) {
        // The banner is hidden for a zero or negative count, for an empty translation, and for a
        // translation that does not contain the count's digits.
        if (null == descText || count <= 0) {
            setVisibility(GONE);
            return;
        }
        // The count fills the template placeholder named number and also selects the plural form
        // of the sentence.
        TemplateParams params = TemplateParams.of(count, "number");
        params.putPluralCount(count);
        String content = i18nClient.translate("return_task_tips", params);

        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }
        // 查找数字在文案中的位置
        int index = content.indexOf("" + count);
        if (index < 0) {
            setVisibility(GONE);
            return;
        }

        // 设置动态的textSpan数字
        SpannableString spanStr = new SpannableString(content);
        // indexOf styles the first occurrence of the digits. For count 3 in "You have 3 orders to
        // return", index is 9 and numberEnd is 10.
        final int numberEnd = index + String.valueOf(count).length();
        final int yellowColor = Color.parseColor("#FFE608");
        final int dynamicNumberSpanTextSize = 20;
        spanStr.setSpan(new ForegroundColorSpan(yellowColor),
                index, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passing true to AbsoluteSizeSpan makes the size dp, giving 20dp for the number against
        // 14dp for the rest of the text.
        spanStr.setSpan(new AbsoluteSizeSpan(dynamicNumberSpanTextSize, true),
                index, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD),
                index, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置其余文案
        applySpanStyle(spanStr, 0, index);
        // The text before and after the number gets the common style. When the number starts the
        // sentence, the first range is empty.
        applySpanStyle(spanStr, numberEnd, spanStr.length());

        descText.setText(spanStr);
        setVisibility(VISIBLE);
    }

    /**
     * Adds BaselineShiftSpan plus the 14dp white style to the range from startIndex up to, but not
     * including, finIndex, changing boldText in place.
     */
    public static void applySpanStyle(SpannableString boldText,
                                      int startIndex,
                                      int finIndex) {
        final int commonSpanTextSize = 14;

        boldText.setSpan(new BaselineShiftSpan(),
                startIndex, finIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldText.setSpan(new ForegroundColorSpan(Color.parseColor("white")),
                startIndex, finIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldText.setSpan(new AbsoluteSizeSpan(commonSpanTextSize, true),
                startIndex, finIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 按字体度量调整基线偏移
    public static final class BaselineShiftSpan extends MetricAffectingSpan {
        @Override
        public final void updateDrawState(TextPaint tp) {
            // Adds (14 + descent + ascent) / 2, cut to an int, to the paint's baseline shift.
            // ascent is negative, so with ascent -13 and descent 4 the shift grows by (14 - 9) / 2
            // = 2.
            tp.baselineShift = tp.baselineShift + (int) ((14 + (tp.descent() + tp.ascent())) / 2.0f);
        }

        @Override
        public final void updateMeasureState(@NonNull TextPaint tp) {
            // Measuring uses the same formula, so the line is laid out with the same offset that
            // is drawn.
            tp.baselineShift = tp.baselineShift + (int) ((14 + (tp.descent() + tp.ascent())) / 2.0f);
        }
    }
}
