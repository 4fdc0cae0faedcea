/*
 * Fetches default text values from an i18n client and, when any exist, hands them to an
 * I18nXmlWriter on a new named thread that saves them as launch_defender_i18n.xml in app-private
 * storage; getXmlPath later returns that file's path or an empty string. applyRegionEmail replaces
 * a brace placeholder with the region's support address, which initEmails must fill first or the
 * replacement is empty. saveStartUpUrl stores a startup URL from the compass config in
 * SharedPreferences, and getPerfUrl reads it back.
 */
package com.sankuai.sailor.infra.commons.metrics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.enums.I18nEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;

public final class DefenderI18nTool {
    /**
     * Created on the first syncI18nXml call and reused by later calls.
     */
    public static TextPackageManager i18nClient;
    static final String TAG = "DefenderI18nTool";
    /**
     * Filled by initEmails and read by applyRegionEmail, which runs on the writer thread.
     */
    public static final StringBuilder hkEmail = new StringBuilder();
    public static final StringBuilder ksaEmail = new StringBuilder();

    public static void syncI18nXml(Context context) {
        JSONObject json;
        try {
            if (i18nClient == null) {
                i18nClient = I18nFacade.getClient(
                        "4",
                        "YOUR_I18N_PROJECT_KEY",
                        I18nEnv.Product
                );
            }
            Map<String, String> defaultValuesMap = i18nClient.getDefaultValues();
            json = new JSONObject(defaultValuesMap);
        } catch (Exception e) {
            json = new JSONObject();
        }

        if (json.length() == 0) {
            return;
        }

        // Serialization and disk writing run on a separate thread so the caller isn't blocked by
        // them.
        JarvisExecutors.newNamedThread(new I18nXmlWriter(context, json), "JsonToString").start();
    }

    public static String applyRegionEmail(String originalString) {
        String region = CompassUtil.getCompassInfo().getRegion();
        String modifiedString;
        // Only the first '{' and first '}' are used. Example: "Mail {x} now" becomes "Mail " +
        // address + " now"; if '}' comes before '{' or either is missing, the input is returned
        // unchanged.
        int startIndex = originalString.indexOf('{');
        int endIndex = originalString.indexOf('}');
        if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
            // Any region other than "HK" gets the KSA address.
            String emailToUse = region.equals("HK") ? hkEmail.toString() : ksaEmail.toString();
            modifiedString = originalString.substring(0, startIndex) + emailToUse
                    + originalString.substring(endIndex + 1);
        } else {
            modifiedString = originalString;
        }
        return modifiedString;
    }

    public static String getXmlPath(Context context) {
        try {
            String fileName = "launch_defender_i18n.xml";
            File file = new File(context.getFilesDir(), fileName);
            // An empty string means the file has not been written yet or the lookup threw.
            if (!file.exists()) {
                SailorUtils.logWarnWithTagCopy(TAG, "xml not exist");
                return "";
            }
            return file.getAbsolutePath();
        } catch (Exception ignore) {
            return "";
        }
    }

    public static void saveStartUpUrl(Context context) {
        try {
            // The stored value is null if the hosts map has no such key; any exception skips
            // saving entirely.
            String startupUrl = CompassUtil.getCompassInfo().getConfig().getPlatformtHostsMap()
                    .get("Crash.StartUpUrl");
            SharedPreferences preferences = context.getSharedPreferences("sailor_url", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("perf_url", startupUrl);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        } catch (Exception ignore) {
        }
    }

    public static String getPerfUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sailor_url", Context.MODE_PRIVATE);
        // Returns null until saveStartUpUrl has stored a value.
        return preferences.getString("perf_url", null);
    }

    public static void initEmails() {
        // Replacing over the full length overwrites earlier contents, so repeated calls don't
        // append.
        hkEmail.replace(0, hkEmail.length(), "support-hk@courier.example");
        ksaEmail.replace(0, ksaEmail.length(), "support-sa@courier.example");
    }

    public static void writeToFile(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE truncates an existing file, and try-with-resources closes the stream
            // even if write throws.
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(content.getBytes("UTF-8"));
            }
            SailorUtils.logWarnWithTagCopy(TAG,
                    "write to file success，path：" + context.getFilesDir()
                            + "/" + fileName);
        } catch (Exception e) {
            // Failures are logged, not rethrown, so callers can't tell whether the file was
            // written.
            SailorUtils.logWarnWithTagCopy(TAG,
                    "write to file failed：" + e.getMessage());
        }
    }
}
