package com.bumptech.glide.load.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;

/**
 * The app's merged static helpers: screen size, navigation bar height, dp to pixels and the
 * formatters' warnings.
 */
public final class a_2 {

    private a_2() {
    }

    /** dp to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The navigation bar height in pixels, 0 when the system has none. */
    public static int navigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Logs a formatter warning. */
    public static void logFormatterWarning(String message) {
        Log.w("i18n", message);
    }

    /** Warns that a cached language model holds an invalid locale. */
    public static void warnInvalidCachedLocale() {
        logFormatterWarning("I18N LocaleUtil checkLanguageModel: invalid LocaleInfo");
    }

    /** Warns that the default locale was updated without storage. */
    public static void warnDefaultLocaleNotStored() {
        logFormatterWarning("I18N LocaleUtil updateDefaultLocale: storage == null");
    }

    /** Whether the waybill list shows the schedule button (courier config, off by default). */
    public static boolean showsScheduleButton() {
        return CourierConfig.getInstance().getBoolean("showScheduleBtnOnWaybillList", false);
    }
}
