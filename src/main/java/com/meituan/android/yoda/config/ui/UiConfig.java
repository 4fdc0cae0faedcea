/*
 * Contract for a verification page's UI configuration, which DefaultUiConfig implements.
 */
package com.meituan.android.yoda.config.ui;

import org.json.JSONObject;

public interface UiConfig {

    int getMode();

    String getTitle();

    String getHint();

    int getThemeResId();

    JSONObject getExtraData();
}
