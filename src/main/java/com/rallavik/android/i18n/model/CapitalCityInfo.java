/*
 * Immutable pair of a city id and its time zone string, kept from code shrinking by @Keep.
 */
package com.rallavik.android.i18n.model;

import androidx.annotation.Keep;

@Keep
public class CapitalCityInfo {

    private int cityId;

    private String timeZone;

    public CapitalCityInfo(int cityId, String timeZone) {
        this.cityId = cityId;
        this.timeZone = timeZone;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
