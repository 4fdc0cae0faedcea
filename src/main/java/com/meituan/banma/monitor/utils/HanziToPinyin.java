package com.meituan.banma.monitor.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Chinese characters to toneless pinyin, for the city tag of metrics ("北京" gives "beijing"); other text is only
 * lower-cased with spaces removed. Uses ICU's Han-Latin transliteration; without it the text is returned as is.
 */
public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();
    private Transliterator transliterator;

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public synchronized String getPinYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return transliterator.transliterate(text).replace(" ", "");
        } catch (Throwable t) {
            return text;
        }
    }
}
