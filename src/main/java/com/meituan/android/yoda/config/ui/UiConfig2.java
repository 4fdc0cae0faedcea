package com.meituan.android.yoda.config.ui;

/**
 * The verification pages' look as the business set it: the shared UiConfig that pages opening the
 * verification configure.
 */
public final class UiConfig2 {
    private static final UiConfig2 INSTANCE = new UiConfig2();

    private UiConfig2() {
    }

    public static UiConfig2 getInstance() {
        return INSTANCE;
    }

    /** The business's page title, or null for the page's own. */
    public String getCustomPageTitle() {
        return com.meituan.android.yoda.UiConfig.getInstance().getTitle();
    }
}
