package com.alvotia.internal;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoJson {

    public static final String addressKey;
    public static final String cityKey;
    public static final String countryKey;
    public static final String emailKey;
    public static final String labelKey;
    public static final String latitudeKey;
    public static final String localeKey;
    public static final String longitudeKey;
    public static final String nameKey;
    public static final String phoneKey;
    public static final String postalKey;
    public static final String regionKey;
    public static final String typeKey;

    static {
        latitudeKey = ByteDecoder.decode(new byte[]{});
        longitudeKey = ByteDecoder.decode(new byte[]{});
        addressKey = ByteDecoder.decode(new byte[]{});
        countryKey = ByteDecoder.decode(new byte[]{});
        postalKey = ByteDecoder.decode(new byte[]{});
        cityKey = ByteDecoder.decode(new byte[]{});
        regionKey = ByteDecoder.decode(new byte[]{});
        nameKey = ByteDecoder.decode(new byte[]{});
        typeKey = ByteDecoder.decode(new byte[]{});
        phoneKey = ByteDecoder.decode(new byte[]{});
        emailKey = ByteDecoder.decode(new byte[]{});
        labelKey = ByteDecoder.decode(new byte[]{});
        localeKey = ByteDecoder.decode(new byte[]{});
    }

    public static JSONObject toJson(DeviceProfile deviceInfo) throws JSONException {
        JSONObject json = new JSONObject();
        if (deviceInfo.getLatitude() != null) {
            json.put(latitudeKey, deviceInfo.getLatitude().doubleValue());
        }
        if (deviceInfo.getLongitude() != null) {
            json.put(longitudeKey, deviceInfo.getLongitude().doubleValue());
        }
        if (deviceInfo.getModel() != null) {
            json.put(addressKey, deviceInfo.getModel());
        }
        if (deviceInfo.getManufacturer() != null) {
            json.put(countryKey, deviceInfo.getManufacturer());
        }
        if (deviceInfo.getOsVersion() != null) {
            json.put(postalKey, deviceInfo.getOsVersion());
        }
        if (deviceInfo.getBrand() != null) {
            json.put(cityKey, deviceInfo.getBrand());
        }
        if (deviceInfo.getCarrier() != null) {
            json.put(regionKey, deviceInfo.getCarrier());
        }
        if (deviceInfo.getTimezone() != null) {
            json.put(nameKey, deviceInfo.getTimezone());
        }
        if (deviceInfo.getLanguage() != null) {
            json.put(typeKey, deviceInfo.getLanguage());
        }
        if (deviceInfo.getCountry() != null) {
            json.put(phoneKey, deviceInfo.getCountry());
        }
        if (deviceInfo.getDeviceId() != null) {
            json.put(emailKey, deviceInfo.getDeviceId());
        }
        if (deviceInfo.getAppVersion() != null) {
            json.put(labelKey, deviceInfo.getAppVersion());
        }
        if (deviceInfo.getLocale() != null) {
            json.put(localeKey, LocaleFormatter.format(deviceInfo.getLocale()));
        }
        return json;
    }

    public static DeviceProfile fromJson(JSONObject jsonDeviceInfo) throws JSONException {
        Double latitude = null;
        Double longitude = null;
        String model = null;
        String manufacturer = null;
        String osVersion = null;
        String brand = null;
        String carrier = null;
        String timezone = null;
        String language = null;
        String country = null;
        String deviceId = null;
        String appVersion = null;
        Locale locale = null;
        if (!jsonDeviceInfo.isNull(latitudeKey)) {
            latitude = Double.valueOf(jsonDeviceInfo.getDouble(latitudeKey));
        }
        if (!jsonDeviceInfo.isNull(longitudeKey)) {
            longitude = Double.valueOf(jsonDeviceInfo.getDouble(longitudeKey));
        }
        if (!jsonDeviceInfo.isNull(addressKey)) {
            model = jsonDeviceInfo.getString(addressKey);
        }
        if (!jsonDeviceInfo.isNull(countryKey)) {
            manufacturer = jsonDeviceInfo.getString(countryKey);
        }
        if (!jsonDeviceInfo.isNull(postalKey)) {
            osVersion = jsonDeviceInfo.getString(postalKey);
        }
        if (!jsonDeviceInfo.isNull(cityKey)) {
            brand = jsonDeviceInfo.getString(cityKey);
        }
        if (!jsonDeviceInfo.isNull(regionKey)) {
            carrier = jsonDeviceInfo.getString(regionKey);
        }
        if (!jsonDeviceInfo.isNull(nameKey)) {
            timezone = jsonDeviceInfo.getString(nameKey);
        }
        if (!jsonDeviceInfo.isNull(typeKey)) {
            language = jsonDeviceInfo.getString(typeKey);
        }
        if (!jsonDeviceInfo.isNull(phoneKey)) {
            country = jsonDeviceInfo.getString(phoneKey);
        }
        if (!jsonDeviceInfo.isNull(emailKey)) {
            deviceId = jsonDeviceInfo.getString(emailKey);
        }
        if (!jsonDeviceInfo.isNull(labelKey)) {
            appVersion = jsonDeviceInfo.getString(labelKey);
        }
        if (!jsonDeviceInfo.isNull(localeKey)) {
            String localeStr = jsonDeviceInfo.getString(localeKey);
            // "language-country" form, otherwise a bare language
            if (kotlin.text.u.r(localeStr, "-")) {
                List parts = kotlin.text.u.H(localeStr, new String[]{"-"}, 2, 2);
                locale = new Locale((String) parts.get(0), (String) parts.get(1));
            } else {
                locale = new Locale(localeStr);
            }
        }
        return new DeviceProfile(latitude, longitude, model, manufacturer, osVersion, brand, carrier, timezone, language, country, deviceId, appVersion, locale);
    }
}
