/*
 * Helpers for bidirectional text: measuring a string's direction and wrapping strings in Unicode
 * direction marks for display inside text of the other direction. The direction checks use ICU
 * Bidi or the shared BidiFormatter. The wrap methods build a BidiFormatter whose context direction
 * follows the I18nContext locale.
 */
package com.rallavik.android.i18n.util;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.ibm.icu.text.Bidi;
import com.rallavik.android.i18n.I18nContext;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public final class RTLUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RTLTypeScope { }

    public static final BidiFormatter bidiFormatter = BidiFormatter.getInstance();

    // 返回值: 0 LTR, 1 RTL, 2 混合, 其余 3
    public static int getTextDirection(String str) {
        // The default paragraph level follows the device default locale, not I18nContext. It only
        // decides the result for text without strong characters.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        Bidi bidi = new Bidi(str, isRtl ? Bidi.LEVEL_DEFAULT_RTL : Bidi.LEVEL_DEFAULT_LTR);
        byte base = bidi.getDirection();
        switch (base) {
            case Bidi.LTR:
                return 0;
            case Bidi.RTL:
                return 1;
            case Bidi.MIXED:
                return 2;
            default:
                return 3;
        }
    }

    // 统计非格式控制字符的数量
    public static int countChars(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int index = 0; index < text.length(); index++) {
            // Counts UTF-16 chars, so a surrogate pair counts two. Format characters are skipped,
            // so "a", U+200F and "b" together count 2.
            if (Character.getType(text.charAt(index)) != Character.FORMAT) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses the static formatter's default heuristic, independent of the app locale that the wrap
     * methods use.
     */
    public static boolean isRtl(String text) {
        return bidiFormatter.isRtl(text);
    }


    public static String wrapLtr(String s) {
        return BidiFormatter.getInstance(AppLocaleManager.isRtlLocale(I18nContext.getInstance().getULocale().toLocale()))
                .unicodeWrap(s, TextDirectionHeuristicsCompat.LTR);
    }

    public static String wrapRtl(String s) {
        return BidiFormatter.getInstance(AppLocaleManager.isRtlLocale(I18nContext.getInstance().getULocale().toLocale()))
                .unicodeWrap(s, TextDirectionHeuristicsCompat.RTL);
    }

    /**
     * Chooses the RTL or LTR heuristic from isRtl(s), then wraps in the app locale's context. For
     * example, a right-to-left string shown in a left-to-right locale is wrapped as RTL.
     */
    public static String wrapAuto(String s) {
        boolean isRtl = AppLocaleManager.isRtlLocale(I18nContext.getInstance().getULocale().toLocale());
        return isRtl(s) ? BidiFormatter.getInstance(isRtl)
                .unicodeWrap(s, TextDirectionHeuristicsCompat.RTL) : BidiFormatter.getInstance(isRtl)
                .unicodeWrap(s, TextDirectionHeuristicsCompat.LTR);
    }

}
