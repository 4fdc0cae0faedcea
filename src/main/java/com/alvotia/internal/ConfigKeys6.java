/*
 * Holds a JsonConfig store plus static key names and key groups, all resolved once at class load
 * from ConfigKeys3 values. The single keys cover cellular, nearby Wi-Fi, confidence and
 * risky-device entries. The six groups bundle related keys so callers can handle them as lists.
 */
package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ConfigKeys6 {
    /**
     * Only stored by the constructor; none of the static keys depend on it.
     */
    public final JsonConfig store;

    public ConfigKeys6(JsonConfig jsonConfig) {
        this.store = jsonConfig;
    }

    /**
     * Each group is a mutable ArrayList exposed through a public static field, so a change made by
     * one caller is seen by all callers.
     */
    public static final ArrayList<String> GROUP_1;
    public static final ArrayList<String> GROUP_2;
    public static final ArrayList<String> GROUP_3;
    /**
     * KEY_1 to KEY_12 are assigned in the static block in this order: phone number, IMEI, provider
     * name, provider ID, operator name, SIM country ISO, operator ID, network country ISO,
     * accepted nearby Wi-Fi, rejected nearby Wi-Fi, confidence level and risky nearby device.
     */
    public static final String KEY_1;
    public static final ArrayList<String> GROUP_4;
    public static final ArrayList<String> GROUP_5;
    public static final ArrayList<String> GROUP_6;
    public static final String KEY_2;
    public static final String KEY_3;
    public static final String KEY_4;
    public static final String KEY_5;
    public static final String KEY_6;
    public static final String KEY_7;
    public static final String KEY_8;
    public static final String KEY_9;
    public static final String KEY_10;
    public static final String KEY_11;
    public static final String KEY_12;

    static {
        // Each value is cast to String, so a non-String value would make initialization of this
        // class fail with a ClassCastException.
        KEY_1 = (String) ConfigKeys3.PHONE_NUMBER_KEY.getValue();
        KEY_2 = (String) ConfigKeys3.IMEI_KEY.getValue();
        KEY_3 = (String) ConfigKeys3.PROVIDER_NAME_KEY.getValue();
        KEY_4 = (String) ConfigKeys3.PROVIDER_ID_KEY.getValue();
        KEY_5 = (String) ConfigKeys3.OPERATOR_NAME_KEY.getValue();
        KEY_6 = (String) ConfigKeys3.SIM_COUNTRY_ISO_KEY.getValue();
        KEY_7 = (String) ConfigKeys3.OPERATOR_ID_KEY.getValue();
        KEY_8 = (String) ConfigKeys3.NETWORK_COUNTRY_ISO_KEY.getValue();
        KEY_9 = (String) ConfigKeys3.ACCEPTED_NEARBY_WIFI_KEY.getValue();
        KEY_10 = (String) ConfigKeys3.REJECTED_NEARBY_WIFI_KEY.getValue();
        KEY_11 = (String) ConfigKeys3.CONFIDENCE_LEVEL_KEY.getValue();
        KEY_12 = (String) ConfigKeys3.RISKY_NEARBY_DEVICE_KEY.getValue();

        // Group 1 holds the six numbered GROUP_1 keys, in order.
        GROUP_1 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.GROUP_1_KEY_1.getValue(),
                (String) ConfigKeys3.GROUP_1_KEY_2.getValue(),
                (String) ConfigKeys3.GROUP_1_KEY_3.getValue(),
                (String) ConfigKeys3.GROUP_1_KEY_4.getValue(),
                (String) ConfigKeys3.GROUP_1_KEY_5.getValue(),
                (String) ConfigKeys3.GROUP_1_KEY_6.getValue()
        });

        // Group 2 holds the two numbered GROUP_2 keys.
        GROUP_2 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.GROUP_2_KEY_1.getValue(),
                (String) ConfigKeys3.GROUP_2_KEY_2.getValue()
        });

        // Group 3 holds sixteen keys. The four numbered GROUP_3 keys come first. They are followed
        // by my device, minimum RSSI, scan limit, own MAC address, self-scan and risky thresholds,
        // maximum location distance, timestamp, maximum scanned devices, minimum nearby Wi-Fi
        // count, nearby Wi-Fi cache and default RSSI.
        GROUP_3 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.GROUP_3_KEY_1.getValue(),
                (String) ConfigKeys3.GROUP_3_KEY_2.getValue(),
                (String) ConfigKeys3.GROUP_3_KEY_3.getValue(),
                (String) ConfigKeys3.GROUP_3_KEY_4.getValue(),
                (String) ConfigKeys3.MY_DEVICE_KEY.getValue(),
                (String) ConfigKeys3.MIN_RSSI_LEVEL_KEY.getValue(),
                (String) ConfigKeys3.SCAN_LIMIT_KEY.getValue(),
                (String) ConfigKeys3.SELF_MAC_ADDRESS_KEY.getValue(),
                (String) ConfigKeys3.SELF_SCAN_THRESHOLD_KEY.getValue(),
                (String) ConfigKeys3.RISKY_THRESHOLD_KEY.getValue(),
                (String) ConfigKeys3.LOCATION_MAX_DISTANCE_KEY.getValue(),
                (String) ConfigKeys3.TIMESTAMP_KEY.getValue(),
                (String) ConfigKeys3.MAX_SCANNED_DEVICES_KEY.getValue(),
                (String) ConfigKeys3.MIN_NEARBY_WIFI_COUNT.getValue(),
                (String) ConfigKeys3.NEARBY_WIFI_CACHE_KEY.getValue(),
                (String) ConfigKeys3.DEFAULT_RSSI_KEY.getValue()
        });

        // Group 4 holds the last and first scanned-device timestamps and the scanned-device count.
        GROUP_4 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.LAST_SCANNED_DEVICE_TIMESTAMP_KEY.getValue(),
                (String) ConfigKeys3.FIRST_SCANNED_DEVICE_TIMESTAMP_KEY.getValue(),
                (String) ConfigKeys3.SCANNED_DEVICES_COUNT_KEY.getValue()
        });

        // Group 5 is a one-element list holding the default scan mode key.
        GROUP_5 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.DEFAULT_SCAN_MODE.getValue()
        });

        // Group 6 holds seven cellular-info feature keys: the general one first, then IMEI, IMSI,
        // MSISDN, provider, provider ID and provider ISO.
        GROUP_6 = CollectionsKt.arrayListOf(new String[] {
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_IMEI.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_IMSI.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_MSISDN.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_PROVIDER.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_PROVIDER_ID.getValue(),
                (String) ConfigKeys3.CELLULAR_INFO_FEATURE_PROVIDER_ISO.getValue()
        });
    }
}
