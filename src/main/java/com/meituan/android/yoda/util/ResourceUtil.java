package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

import org.json.JSONArray;

/**
 * The verification pages' resources: strings (also in a given locale), colours, dp sizes, the
 * layout direction, the screen width, and the picture of the page that started the verification.
 */
public final class ResourceUtil {
    public static volatile Context context;
    public static volatile int screenWidth;
    public static volatile Bitmap backgroundBitmap;

    private ResourceUtil() {
    }

    /** Keeps the app context and a picture of the activity's window for the verification background. */
    public static void captureBackgroundBitmap(Activity activity) {
        context = activity.getApplicationContext();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            backgroundBitmap = bitmap;
        }
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String getString(int id, Locale locale) {
        if (locale == null) {
            return getString(id);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    /** The page the user is on, for the behaviour token: its class name and its window's size in pixels. */
    public static JSONArray getActivityInfo(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        return new JSONArray().put(activity.getClass().getName()).put(decor.getWidth()).put(decor.getHeight());
    }

    /** The app's language tag (e.g. "en-HK"), or null before the context is kept. */
    public static String getLocale() {
        return context == null ? null : context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    /** The region of the app's locale (e.g. "HK"), or null before the context is kept. */
    public static String getRegion() {
        return context == null ? null : context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The verification SDK keeps no city: the pages are opened without one. */
    public static String getCityId() {
        return null;
    }

    /** The verification SDK keeps no business app id: the pages are opened without one. */
    public static String getAppId() {
        return null;
    }

    /** A request's verification region, which the verification server keeps: the pages are opened without one. */
    public static String getVerifyRegion(String requestCode) {
        return null;
    }

    /** Adds the platform and the front end's version that every verification page is opened with. */
    public static String appendCommonParams(String url) {
        return url + (url.contains("?") ? "&" : "?") + "os=android&feVersion=" + com.meituan.android.yoda.YodaConfirm.VERSION;
    }
}
