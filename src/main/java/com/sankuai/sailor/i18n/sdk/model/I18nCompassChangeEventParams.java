/*
 * Holds the compass info before and after a change together with a fromType tag; the tag starts as
 * the locale-change code 1 and is public, so a caller may overwrite it.
 */
package com.sankuai.sailor.i18n.sdk.model;

import androidx.annotation.Keep;

@Keep
public class I18nCompassChangeEventParams {
    public static final int FROM_TYPE_LOCALE_CHANGE = 1;

    private final I18nCompassInfo old;
    private final I18nCompassInfo value;
    public int fromType = FROM_TYPE_LOCALE_CHANGE;

    public I18nCompassChangeEventParams(I18nCompassInfo old, I18nCompassInfo value) {
        this.old = old;
        this.value = value;
    }

    public I18nCompassInfo getOldCompassInfo() {
        return old;
    }

    public I18nCompassInfo getValueCompassInfo() {
        return value;
    }
}
