/*
 * Checks a phone number first against VirtualPhoneRules and then against libphonenumber's metadata
 * for a region. The caller supplies either a calling code such as "+44" or a region code such as
 * "gb". The deprecated static helpers route their checks through isValidNumberInRegion.
 */
package com.rallavik.android.i18n.client;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRules;

import java.util.Locale;

/**
 * 用来验证电话号码是否合法
 */
public final class PhoneNumberValidator {

    @Deprecated
    public static int getCountryCode(final String regionCode) {
        // Region codes are upper-cased before lookup; an empty or null code is passed as an empty
        // string, for which libphonenumber returns 0.
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(!TextUtils.isEmpty(regionCode) ? regionCode.toUpperCase(Locale.ROOT) : "");
    }

    @Deprecated
    public static boolean isValidNumber(final String number, final String regionCode) {
        return isValidNumberInRegion(number, null, regionCode);
    }

    @Deprecated
    public static boolean isValidNumberSafe(final String number, final String countryCallingCode) {
        // Exceptions become false here, such as the NumberFormatException that Integer.parseInt
        // throws for a calling code like "abc".
        try {
            return isValidNumberInRegion(number, countryCallingCode, null);
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    public static boolean isValidNumberInRegion(final String number, final String countryCallingCode, final String regionCode) {
        // 优先根据虚拟电话规则去验证电话正确性
        if (!TextUtils.isEmpty(countryCallingCode)) {
            // Surrounding spaces and one leading plus are removed, so " +86 " becomes "86".
            String cleanCode = countryCallingCode;
            if (cleanCode.trim().startsWith("+")) {
                cleanCode = cleanCode.trim().substring(1).trim();
            }
            if (VirtualPhoneRules.isPhoneInRules(number, cleanCode)) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(regionCode) && VirtualPhoneRules.isPhoneInRules(number, String.valueOf(getCountryCode(regionCode)))) {
                return true;
            }
        }

        // 没有传 regionCode 则利用 countryCallingCode 去从 libphonenumber 库中获取 regionCode
        String innerRegionCode = regionCode;
        // A region code given by the caller wins for the libphonenumber check even when a calling
        // code was also given; otherwise "+44" is turned into "GB" through
        // getRegionCodeForCountryCode.
        if (TextUtils.isEmpty(regionCode)) {
            if (TextUtils.isEmpty(countryCallingCode)) {
                return false;
            }
            String cleanCode = countryCallingCode;
            if (cleanCode.trim().startsWith("+")) {
                cleanCode = cleanCode.trim().substring(1).trim();
            }
            innerRegionCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(cleanCode));
        }

        final String normalizeRegionCode = TextUtils.isEmpty(innerRegionCode) ? "" : innerRegionCode.toUpperCase(Locale.ROOT);
        try {
            final Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(number, normalizeRegionCode);
            return PhoneNumberUtil.getInstance().isValidNumberForRegion(phoneNumber, normalizeRegionCode);
        } catch (NumberParseException npe) {
            return false;
        }
    }
}
