/*
 * Rewrites a PassportMPActivity's launch intent data to add preset flags before the page loads. A
 * static initializer joins the preset ids into a comma-separated list and adds that list to
 * presetUseUrl once, when the class loads. applyComparePreset and applyUsePreset then either
 * append their query parameter to the existing data URI or, when there is none, replace it with
 * the matching fixed URL.
 */
package com.meituan.passport.mach;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class MachPresetHelper {
    public static final String comparePresetUrl =
            "passport://keeta.com?mach_compare_preset=1";
    public static String presetUseUrl =
            "passport://keeta.com?mach_use_preset=";
    /**
     * Keeps the trailing comma after the last id; only the copy placed in presetUseUrl is trimmed.
     */
    public static final StringBuilder presetKeys = new StringBuilder();

    static {
        ArrayList<String> presetId = new ArrayList<>();
        presetId.add("mach_pro_sailor_passport_login");
        for (String key : presetId) {
            presetKeys.append(key).append(",");
        }
        // Drops the final comma: ids a and b give "a,b," in presetKeys and "a,b" in the URL.
        presetUseUrl = presetUseUrl + presetKeys.substring(0, presetKeys.length() - 1);
    }

    public static void applyComparePreset(PassportMPActivity activity) {
        if (activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // appendQueryParameter adds a new pair rather than replacing one, so data that already
            // has mach_compare_preset ends up with a second copy.
            uri = uri.buildUpon().appendQueryParameter("mach_compare_preset", "1").build();
        } else {
            uri = Uri.parse(comparePresetUrl);
        }
        intent.setData(uri);
    }

    /**
     * Existing data gains mach_use_preset with the preset keys, e.g. "a,b"; with no data the fixed
     * presetUseUrl is used.
     */
    public static void applyUsePreset(PassportMPActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // Reads the joined key list back out of presetUseUrl, so both branches carry the same
            // value.
            uri = uri.buildUpon().appendQueryParameter("mach_use_preset", Uri.parse(presetUseUrl).getQueryParameter("mach_use_preset")).build();
        } else {
            uri = Uri.parse(presetUseUrl);
        }
        intent.setData(uri);
    }
}
