/*
 * Holds process-wide bug-fix switches. They start from built-in defaults and are replaced as a
 * whole when Horn delivers a new JSON payload for the key that the ConfigKeyResolver produces.
 * Callers read the current object through getConfig or the public field. No remote value takes
 * effect until registerConfigListener has been called.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.List;

@Deprecated
public final class BugfixManager {

    /**
     * Replaced, never changed in place, by the Horn callback, so code that kept an earlier
     * reference goes on seeing the old values.
     */
    public static BugfixConfig config = new BugfixConfig();

    /**
     * Lenient, so loosely formed JSON from the remote config can still be parsed.
     */
    public final static Gson gson = new GsonBuilder().setLenient().create();

    /**
     * Gson builds this with its no-argument constructor, so keys missing from the JSON keep the
     * starting values below, and enabledRefererList stays null unless the payload supplies it.
     */
    public static final class BugfixConfig {
        @SerializedName("enable_fix_system_info")
        public boolean enableFixSystemInfo = true;
        @SerializedName("textarea_keyboard_height_event_fixed")
        public boolean textareaKeyboardHeightEventFixed = true;
        @SerializedName("enable_use_display_metrics")
        public boolean enableUseDisplayMetrics = false;
        @SerializedName("enable_input_clear_focus_compatible")
        public boolean enableInputClearFocusCompatible = true;
        @SerializedName("enable_confirm_hold_compatible")
        public boolean enableConfirmHoldCompatible = false;
        @SerializedName("enable_update_textarea_confirm_bar")
        public boolean enableUpdateTextareaConfirmBar = false;
        @SerializedName("enable_textarea_focus_repair")
        public boolean enableTextareaFocusRepair = false;
        @SerializedName("textarea_confirm_delay")
        public int textareaConfirmDelay = 1000;
        @SerializedName("enabled_referer_list")
        public List<String> enabledRefererList;

    }

    public static BugfixConfig getConfig() {
        return config;
    }

    public static void registerConfigListener(ConfigKeyResolver configKeyResolver) {
        Horn.register(configKeyResolver.getConfigKey("msi_bugfix_config_android"), new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only a successful, non-empty update is parsed. A parse error is swallowed and
                // leaves config null, so the current settings stay in force.
                if (b && !TextUtils.isEmpty(s)) {
                    BugfixConfig config = null;
                    try {
                        config = gson.fromJson(s, BugfixConfig.class);
                    } catch (Exception e) {
                    }
                    if (config != null) {
                        synchronized (BugfixConfig.class) {
                            BugfixManager.config = config;
                        }
                    }
                }
            }
        });
    }

}
