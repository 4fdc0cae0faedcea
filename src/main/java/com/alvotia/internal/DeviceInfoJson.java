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
        if (deviceInfo.latitude != null) {
            json.put(latitudeKey, deviceInfo.latitude.doubleValue());
        }
        if (deviceInfo.longitude != null) {
            json.put(longitudeKey, deviceInfo.longitude.doubleValue());
        }
        if (deviceInfo.model != null) {
            json.put(addressKey, deviceInfo.model);
        }
        if (deviceInfo.manufacturer != null) {
            json.put(countryKey, deviceInfo.manufacturer);
        }
        if (deviceInfo.osVersion != null) {
            json.put(postalKey, deviceInfo.osVersion);
        }
        if (deviceInfo.brand != null) {
            json.put(cityKey, deviceInfo.brand);
        }
        if (deviceInfo.carrier != null) {
            json.put(regionKey, deviceInfo.carrier);
        }
        if (deviceInfo.timezone != null) {
            json.put(nameKey, deviceInfo.timezone);
        }
        if (deviceInfo.language != null) {
            json.put(typeKey, deviceInfo.language);
        }
        if (deviceInfo.country != null) {
            json.put(phoneKey, deviceInfo.country);
        }
        if (deviceInfo.deviceId != null) {
            json.put(emailKey, deviceInfo.deviceId);
        }
        if (deviceInfo.appVersion != null) {
            json.put(labelKey, deviceInfo.appVersion);
        }
        if (deviceInfo.locale != null) {
            json.put(localeKey, LocaleFormatter.format(deviceInfo.locale));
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
