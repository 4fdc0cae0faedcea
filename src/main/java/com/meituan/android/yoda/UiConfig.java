/*
 * Holds the interface settings that verification pages read through the provider getters: a theme
 * style, a title, a face mask mode and a JSON object of extra data. Instances come from create
 * with defaults, or from getInstance as one lazily built shared object. The setters change fields
 * in place, so a change to the shared instance is seen by every later reader.
 */
package com.meituan.android.yoda;

import androidx.annotation.StyleRes;

import com.meituan.android.yoda.config.ui.UiConfigProvider;
import com.meituan.android.yoda.monitor.YodaLogger;

import org.json.JSONObject;

public final class UiConfig implements UiConfigProvider {
    public int styleRes;
    public String title;
    public JSONObject extras;
    public int faceMaskMode;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UiConfig instance;

    /** The config that pages opening the verification by the JS bridge share. */
    public static UiConfig getInstance() {
        if (instance == null) {
            synchronized (UiConfig.class) {
                // Checked again under the lock so two threads that both pass the first check still
                // create only one instance.
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    /** A page's theme: its values become the extra data that the verification pages read. */
    public final void applyTheme(JSONObject theme) {
        // Replaces the whole extras object rather than merging keys; a null theme leaves the old
        // extras in place.
        setExtras(theme);
    }

    public static UiConfig create() {
        UiConfig uiConfig = new UiConfig();
        // styleRes starts at -1, which getThemeResId returns until setStyleRes is called; extras
        // starts empty so getExtraData on a fresh config gives an object, not null.
        uiConfig.styleRes = -1;
        uiConfig.title = null;
        uiConfig.faceMaskMode = 0;
        uiConfig.extras = new JSONObject();
        return uiConfig;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfigProvider
    public final String getTitle() {
        return this.title;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfigProvider
    public final int getMode() {
        return this.faceMaskMode;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfigProvider
    public final String getHint() {
        // Always null, whatever the other fields hold.
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfigProvider
    public final JSONObject getExtraData() {
        return this.extras;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfigProvider
    public final int getThemeResId() {
        return this.styleRes;
    }

    public final void setFaceMaskMode(int faceMaskMode) {
        YodaLogger.logInfo("YodaUIConfig", "setFaceMaskMode, mode = " + faceMaskMode);
        this.faceMaskMode = faceMaskMode;
    }

    public final void setStyleRes(@StyleRes int styleRes) {
        this.styleRes = styleRes;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setExtras(JSONObject extras) {
        // A null argument is ignored and the previous object stays.
        if (extras != null) {
            this.extras = extras;
        }
    }
}
