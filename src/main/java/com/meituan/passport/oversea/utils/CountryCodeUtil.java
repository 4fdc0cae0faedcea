/*
 * Resolves a region key to a code string from a fixed static table, returning "+852" when the key
 * is empty or not in the table.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import java.util.HashMap;

public final class CountryCodeUtil {
    /**
     * Filled once by the static block; the map is public and mutable, so entries put in from
     * elsewhere are also seen by getCountryCode.
     */
    public static final HashMap<String, String> countryCodeMap = new HashMap<>();

    static {
        countryCodeMap.put("SA", "+966");
        countryCodeMap.put("QA", "+974");
        countryCodeMap.put("KW", "+965");
        countryCodeMap.put("AE", "+971");
        countryCodeMap.put("BH", "+973");
        countryCodeMap.put("HK", "+852");
        countryCodeMap.put("BR", "+55");
    }

    public static String getCountryCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return "+852";
        }
        // Upper-casing makes the lookup case-insensitive: "sa" becomes "SA" and yields "+966",
        // while "fr" misses and falls back to "+852".
        String keyUpCse = key.toUpperCase();
        String regionName = countryCodeMap.get(keyUpCse);
        return regionName != null ? regionName : "+852";
    }
}
