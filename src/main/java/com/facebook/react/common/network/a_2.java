/*
 * Collects static helpers for a mobile runtime: typed reads and writes to CipStorage categories,
 * locale-string parsing, stack-trace formatting, cancelling OkHttp calls by tag, and snapshots of
 * device state such as battery, ringer mode and clock. Every storage helper opens storage with
 * mode 2 and a category name, so a value comes back only through the same category and key, as
 * with putHornConfig and hornConfig, which both use PushLogger's context. The RTL flag is one
 * static shared by setRtl and isRtl. The class also implements RetryStrategy with fixed answers.
 */
package com.facebook.react.common.network;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.View;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.xm.network.httpurlconnection.retry.RetryStrategy;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class a_2 implements RetryStrategy {
    /**
     * Set by setRtl and read by isRtl.
     */
    public static boolean rtl;

    public static void putHornConfig(String value) {
        // Writes the value that hornConfig reads back; both must use the same category and key.
        putString(PushLogger.getContext(), "waimai_takeout", "mach_pro_horn_config", value);
    }

    public static void enableMachThreadOpt(Application app) {
        CipStorage.getStorage(app, 2, "waimai_platform").putBoolean("MACH_THREAD_OPT", true);
    }

    public static void putRebootTime(int time, Context context) {
        // CipStorage's putInt and putLong take the value before the key, unlike putString and
        // putBoolean, so swapping the argument order here would not match those calls.
        CipStorage.getStorage(context, 2, "waimai_platform").putInt(time, "move_bundle_fail_reboot_time");
    }

    public static void setRtl(boolean enabled) {
        rtl = enabled;
    }

    public static void putTemplateLong(Context context, String key, Long value) {
        CipStorage.getStorage(context, 2, "mach_template").putLong(value, key);
    }

    public static void putString(Context context, String category, String key, String value) {
        CipStorage.getStorage(context, 2, category).putString(key, value);
    }

    /**
     * Normalizes the input into a hyphenated tag and then builds a Locale from it. Null, empty and
     * one-character input return null at once, as does a tag that starts with '-' after
     * normalization, for example "_US" becoming "-US".
     */
    public static Locale parseLocale(String localeString) {
        if (localeString == null) {
            return null;
        } else if (localeString.isEmpty()) {
            return null;
        } else if (localeString.length() < 2) {
            return null;
        }

        String languageTag = localeString;
        // Drops everything from "_#" onward, so "zh_CN_#Hans" is cut to "zh_CN".
        if (languageTag.contains("_#")) {
            languageTag = languageTag.substring(0, languageTag.indexOf("_#"));
        }

        // "en_US_POSIX" loses the suffix and becomes "en_US".
        if (languageTag.contains("_POSIX")) {
            languageTag = languageTag.replace("_POSIX", "");
        }

        // Underscores become hyphens and a doubled hyphen is collapsed, so "de__DE" becomes
        // "de-DE".
        if (languageTag.contains("_")) {
            languageTag = languageTag.replace("_", "-").replace("--", "-");
        }

        if (languageTag.isEmpty() || languageTag.charAt(0) == '-') {
            return null;
        }

        Locale locale = null;
        // A bare code accepted by isLanguageCode becomes a language-only locale.
        if (isLanguageCode(languageTag)) {
            locale = new Locale(languageTag);
        } else {
            // The -1 limit keeps trailing empty parts, so "en-" splits into "en" and an empty
            // country, which falls through to the language-only branch below. A tag with four or
            // more parts leaves locale null.
            String[] parts = languageTag.split("-", -1);
            String language = parts[0];
            if (parts.length == 2) {
                String country = parts[1];
                // Because && binds tighter than ||, the country is kept in two cases: the language
                // passes isLanguageCode and the country is two characters accepted by
                // g.isAlphaRegion, or the country is three characters accepted by
                // g.isNumericRegion, whatever the language is.
                if (isLanguageCode(language) && com.facebook.react.common.g.isAlphaRegion(country) && country.length() == 2 || com.facebook.react.common.g.isNumericRegion(country) && country.length() == 3) {
                    locale = new Locale(language, country);
                } else {
                    locale = new Locale(language, "");
                }
            } else if (parts.length == 3) {
                String country = parts[1];
                String variant = parts[2];
                // With three parts the second part must be non-empty. The third part, which may be
                // empty or a region-shaped code, becomes the Locale's country, so "en-US-" gives
                // language "en" with an empty country. Any other three-part tag yields null.
                if (isLanguageCode(language) && (variant.isEmpty() || com.facebook.react.common.g.isAlphaRegion(variant) && variant.length() == 2 || com.facebook.react.common.g.isNumericRegion(variant) && variant.length() == 3) && !country.isEmpty()) {
                    locale = new Locale(language, variant, "");
                }
            }
        }

        return locale;
    }

    /**
     * Prints the whole trace, causes included, into an in-memory writer and returns that text. A
     * null throwable gives a fixed placeholder instead of throwing.
     */
    public static String stackTrace(Throwable t) {
        if (t == null) {
            return "(Null stack trace)";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        String result = sw.toString();
        pw.close();
        return result;
    }

    public static void logObject(Serializable object) {
        if (object == null) {
            return;
        } else if (object instanceof String) {
            String string = (String) object;
        } else if (object instanceof Throwable) {
            stackTrace((Throwable) object);
        } else {
            object.toString();
        }
    }

    /**
     * Checks queued calls before running ones and cancels only the first request whose tag equals
     * the given Integer. A tag of another type, such as a Long of the same value, never matches.
     */
    public static void cancelCallByTag(OkHttpClient client, Integer tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
    }

    public static boolean h(Context context) {
        DaltaVoManager.getInstance().getEnvInfo().getClass();

        return false;
    }

    public static Object getByKey(HashMap map, Integer key) {
        // A null map and a missing key both give null.
        return map == null ? null : map.get(key);
    }

    public static boolean getBoolean(Context context, String category, String key, boolean defaultValue) {
        return CipStorage.getStorage(context, 2, category).getBoolean(key, defaultValue);
    }


    /**
     * Reads the sticky battery-changed intent by registering a null receiver, so no receiver stays
     * registered. The result is "unknown" only when application is null.
     */
    public static String batteryState(Application application) {
        String batteryState = "unknown";
        if (application != null) {
            Intent batteryStatus = application.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // 2 = charging, 5 = full
            switch (status) {
                case BatteryManager.BATTERY_STATUS_FULL:
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batteryState = "charging";
                    break;
                // Every other status reads as discharging, including -1 when the status extra is
                // absent.
                default:
                    batteryState = "discharging";
                    break;
            }
        }

        return batteryState;
    }

    public static String hornConfig() {
        return getString(PushLogger.getContext(), "waimai_takeout", "mach_pro_horn_config");
    }

    public static int getInt(Context context, String category, String key, int defaultValue) {
        return CipStorage.getStorage(context, 2, category).getInt(key, defaultValue);
    }

    /**
     * The flag sits in the "mach_assistant" category and reads false until stored.
     */
    public static boolean isDownloadV2Delayed(Application application) {
        return getBoolean(application, "mach_assistant", "mach_download_v2_delay", false);
    }

    public static String ringerMode(Application application) {
        String ringerMode = "unknown";
        if (application != null) {
            int mode = -1;
            try {
                AudioManager audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
                mode = audioManager.getRingerMode();
            } catch (Exception ignored) {
                // mode stays -1 and the result stays "unknown"
            }

            // A mode other than the three known constants leaves the result "unknown".
            if (mode == AudioManager.RINGER_MODE_SILENT) {
                ringerMode = "silent";
            } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                ringerMode = "vibrate";
            } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
                ringerMode = "normal";
            }
        }

        return ringerMode;
    }

    /**
     * Returns the current hour as the device clock shows it: 0 to 23 in 24-hour format, otherwise
     * 1 to 12. A null application takes the 12-hour path.
     */
    public static int clockHour(Application application) {
        Calendar calendar = Calendar.getInstance();
        int hour12;
        if (application != null && DateFormat.is24HourFormat(application)) {
            // HOUR_OF_DAY
            hour12 = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // HOUR
            hour12 = calendar.get(Calendar.HOUR);
            // Calendar.HOUR is 0 at both noon and midnight, so 00:30 and 12:30 both give 12, while
            // 13:05 gives 1.
            if (hour12 == 0) {
                hour12 = 12;
            }
        }

        return hour12;
    }

    public static int minute() {
        // MINUTE
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getString(Context context, String category, String key) {
        // A missing key reads as an empty string, so hornConfig returns "" until putHornConfig has
        // stored a value.
        return CipStorage.getStorage(context, 2, category).getString(key, "");
    }

    public static boolean isDebuggable() {
        // Without a PushLogger context the answer is false. Otherwise it comes from the debuggable
        // bit in the app's ApplicationInfo flags.
        Context context = PushLogger.getContext();
        if (context != null) {
            ApplicationInfo info = PushLogger.getContext().getApplicationInfo();
            // FLAG_DEBUGGABLE
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return false;
    }

    public static boolean isMachDebug(ContextWrapper localContext) {
        return getBoolean(localContext, "waimai_takeout", "mach_debug", false);
    }

    /**
     * Accepts only two- or three-character codes that also pass g.isAlphaLanguage.
     */
    public static boolean isLanguageCode(String localeCode) {
        return com.facebook.react.common.g.isAlphaLanguage(localeCode) && (localeCode.length() == 2 || localeCode.length() == 3);
    }

    public static boolean isLocalServerEnabled() {
        // Uses PushLogger's context rather than a caller-supplied one, and the flag reads false
        // until stored.
        return getBoolean(PushLogger.getContext(), "mach_assistant", "local_server_enable", false);
    }

    public static boolean isRtl() {
        return rtl;
    }

    /**
     * Returns false whatever the environment info holds. The null check only guards the getClass
     * call.
     */
    public static boolean z(Context context) {
        if (DaltaVoManager.getInstance().getEnvInfo() != null) {
            DaltaVoManager.getInstance().getEnvInfo().getClass();
        }

        return false;
    }

    /**
     * These overrides of the retry interface return fixed values, and setRetryIndex ignores its argument.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public void setRetryIndex(int i) {
    }

    @Override
    public boolean hasNextRetry() {
        return false;
    }

    @Override
    public long getRetryDelay() {
        return 0L;
    }
}
