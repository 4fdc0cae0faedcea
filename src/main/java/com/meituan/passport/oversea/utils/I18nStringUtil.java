/*
 * Looks up user-facing text, first from a remote translation client and then from the app's string
 * resources. getString and getStringWithEmail both go through getFormattedString. That method asks
 * I18nFacade for a translation in the production or test environment, and falls back to the
 * Android string resource named by the key when the translation is empty or just echoes the key.
 * getLocalString reads that resource through the context from PushLogger and returns "" on any
 * failure, so the final result is never null.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.passport.oversea.network.PassportUrls;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.enums.I18nEnv;

import java.util.HashMap;
import java.util.Map;

// I18n 文案工具类
public final class I18nStringUtil {

    /**
     * Returns "" rather than null when there is no context, no resources, or the id can't be
     * resolved.
     */
    public static String getLocalString(@StringRes int resId) {
        Context context = PushLogger.getContext();
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        try {
            return resources.getString(resId);
        } catch (Throwable e) {
            SecureUtils.setupPassport();

            return "";
        }
    }

    public static String getString(String key) {
        return getFormattedString(key, null);
    }

    public static String getStringWithEmail(String key, String value) {
        // The double-brace initializer builds an anonymous HashMap subclass with a single "email"
        // entry, used as the template argument.
        return getFormattedString(key, new HashMap<String, String>() {{
            put("email", value);
        }});
    }

    public static String getFormattedString(String key, HashMap<String, String> argument) {
        // Env mode 1 selects production translations; any other value uses the test environment.
        I18nEnv current = PassportUrls.getEnvMode() == 1 ? I18nEnv.Product : I18nEnv.Test;
        String string = null ;
        try{
            string = I18nFacade.getClient("4", "YOUR_I18N_PROJECT_KEY", current).translate(key, new TemplateParams(argument));
        } catch (Exception e) {
            SecureUtils.warmUpPassport();
        }
        // A translation equal to the key counts as a miss: translate("passport_logging_in")
        // returning "passport_logging_in" triggers the resource lookup.
        if (TextUtils.isEmpty(string) || TextUtils.equals(string, key)) {
            // 远端文案不可用时回退到本地资源
            Context context = PushLogger.getContext();
            // getIdentifier returns 0 when no string of that name exists. Either 0 or the -1 used
            // without a context makes getString throw, and getLocalString turns that into "".
            final int identifier = context != null ? context.getResources().getIdentifier(key, "string", context.getPackageName()) : -1;
            string = getLocalString(identifier);
            // Placeholders are filled by plain text replacement only on this fallback path: with
            // {"email":"x"}, "Sent to {email}" becomes "Sent to x". Remote translations get the
            // same arguments through TemplateParams.
            if (argument != null && !argument.isEmpty() && !TextUtils.isEmpty(string)) {
                for (Map.Entry<String, String> entry : argument.entrySet()) {
                    string = string.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
                }
            }
        }
        return string;
    }

}
