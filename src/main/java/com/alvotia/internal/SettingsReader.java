package com.alvotia.internal;

import android.content.Context;
import android.provider.Settings;

public final class SettingsReader {

    public final String getSystemSetting(String setting) {
        try {
            return Settings.System.getString(context.getContentResolver(), setting);
        } catch (Throwable e) {
            return null;
        }
    }

    public final String getSecureSetting(String setting) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), setting);
        } catch (Throwable e) {
            return null;
        }
    }

    public final Integer getAccessibilityEnabled() {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
        } catch (Throwable e) {
            return null;
        }
    }

    public final String getGlobalSetting(String setting) {
        try {
            return Settings.Global.getString(context.getContentResolver(), setting);
        } catch (Throwable e) {
            return null;
        }
    }

    public final Context context;

    public SettingsReader(final Context context) {
        this.context = context;
    }
}
