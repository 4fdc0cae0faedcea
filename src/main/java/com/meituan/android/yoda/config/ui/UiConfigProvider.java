package com.meituan.android.yoda.config.ui;

import org.json.JSONObject;

/**
 * How the verification pages look: title, face mask mode, hint, extra data and theme.
 */
public interface UiConfigProvider {
    String getTitle();

    int getMode();

    String getHint();

    JSONObject getExtraData();

    int getThemeResId();
}
