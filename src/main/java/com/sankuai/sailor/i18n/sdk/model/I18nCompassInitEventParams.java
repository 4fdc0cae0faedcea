/*
 * Wraps the compass info given at initialization in a holder that is read back through getValue.
 */
package com.sankuai.sailor.i18n.sdk.model;

import androidx.annotation.Keep;

@Keep
public class I18nCompassInitEventParams {
    private final I18nCompassInfo value;

    public I18nCompassInitEventParams(I18nCompassInfo value) {
        this.value = value;
    }

    public I18nCompassInfo getValue() {
        return value;
    }
}
