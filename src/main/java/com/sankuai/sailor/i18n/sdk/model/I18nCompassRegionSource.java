/*
 * Lists where a region came from, each with the integer code used in the JSON form.
 */
package com.sankuai.sailor.i18n.sdk.model;

public enum I18nCompassRegionSource {

    COMPASS_REGION_FROM_SYSTEM(0),
    COMPASS_REGION_FROM_BIZ(1),
    COMPASS_REGION_FROM_BACKUP(2);

    public final int code;

    I18nCompassRegionSource(int code) {
        this.code = code;
    }

    /**
     * Scans the constants in order and returns null instead of throwing when no code matches; for
     * example, fromCode(3) gives null.
     */
    public static I18nCompassRegionSource fromCode(int code) {
        for (I18nCompassRegionSource source : values()) {
            if (source.code == code) {
                return source;
            }
        }
        return null;
    }

    public final int getCode() {
        return code;
    }
}
