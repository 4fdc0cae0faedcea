/*
 * Shared base for card message handlers. It holds the context, a single Gson instance and a
 * translation client. It also provides dp-to-px conversion, logging, UTF-8 decoding, and key-based
 * text lookup with a fallback.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.nio.charset.StandardCharsets;

public abstract class BaseMessageHandler implements MessageHandler {
    public final Context context;
    public final Gson gson;
    public final TextPackageManager i18nClient;

    public BaseMessageHandler(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");
        I18nFacade.getProductClient("3", "bmd8psktiz");
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 5 dp at
        // density 1.5 gives (int)(7.5 + 0.5) = 8.
        return (int) (dp * density + 0.5f);
    }

    public static void logError(Exception e, String msg) {
        SailorUtils.logWarnFormattedThrowable("SailorImSdk", msg, e);
    }

    public static void logDebug(String tag, String msg) { SailorUtils.logWarnWithTagCopy(tag, msg); }

    public static String bytesToString(byte[] bytes) {
        // Decodes as UTF-8 whatever the platform default charset is; a null array throws.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public final String localize(String key, String defaultValue) {
        // The default is returned unchanged when the key is empty or the translation comes back
        // empty.
        String t = defaultValue;

        if (!TextUtils.isEmpty(key)) {
            String val = i18nClient.translateOrDefault(key, defaultValue);
            if (!TextUtils.isEmpty(val)) {
                t = val;
            }
        }

        return t;
    }
}
