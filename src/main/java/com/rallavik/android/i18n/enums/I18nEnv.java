package com.rallavik.android.i18n.enums;

/**
 * Language-pack environment of a TextPackageManager: which server packages it asks for.
 */
public enum I18nEnv {
    Product,
    Test,
    Stage
}
