/*
 * Decides whether a bundle may be preset by checking its name against a string list. The list is
 * registered under the preset group with a null default.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigJsonHelper;

import java.util.List;

public final class PresetBundleConfig {
    public static final PresetBundleConfig instance;
    private static final String KEY_GROUP_NAME = "mrn_preset_bundle_android";

    static {
        instance = new PresetBundleConfig();
        ConfigJsonHelper.putConfig("presetBlackList", new PresetBlackListTypeToken().getType(), null, KEY_GROUP_NAME);
    }

    public static boolean isPresetAllowed(String bundleName) {
        List<String> blackList = (List<String>) ConfigJsonHelper.INSTANCE.getValue("presetBlackList");
        // A null list, as with the default, or an empty one allows every bundle. Otherwise a name
        // passes only if it is absent; for example, the list [a, b] rejects a and allows c.
        if (blackList == null || blackList.size() == 0) {
            return true;
        } else {
            return !blackList.contains(bundleName);
        }
    }
}
