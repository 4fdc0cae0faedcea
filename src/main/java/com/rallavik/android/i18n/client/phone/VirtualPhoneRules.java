/*
 * Keeps virtual-number rules in a shared static array, stores them as JSON in key-value storage,
 * and checks numbers against them. saveRules writes the cache, loadRules reads it back, and
 * setRules installs an array that isPhoneInRules then scans.
 */
package com.rallavik.android.i18n.client.phone;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.rallavik.android.i18n.client.model.VirtualPhoneNumberRule;

public final class VirtualPhoneRules {
    public static VirtualPhoneNumberRule[] rules;
    public static final Gson gson = new Gson();

    /**
     * Returns true on the first rule whose calling code appears in calling and whose range holds
     * the local number; for example, calling "+852" and phone "+852 5123 4567" reduce to 51234567.
     * Any exception, such as a null argument or a non-numeric number, ends the search with false.
     */
    public static boolean isPhoneInRules(String phoneNumber, String calling) {
        try {
            // A local copy keeps the loop on one array even if setRules swaps in another
            // meanwhile.
            VirtualPhoneNumberRule[] rules = VirtualPhoneRules.rules;
            if (rules != null) {
                for (VirtualPhoneNumberRule rule : rules) {
                    if (calling.contains(String.valueOf(rule.callingCode))) {
                        phoneNumber = phoneNumber.replaceAll("\\s+", "");
                        if (phoneNumber.startsWith(calling)) {
                            phoneNumber = phoneNumber.substring(calling.length());
                        }
                        long number = Long.parseLong(phoneNumber);
                        if (number >= rule.minNumber) {
                            if (number <= rule.maxNumber) {
                                return true;
                            }
                        }

                    }
                }
            }
        } catch (Exception ignore) { }
        return false;
    }

    public static VirtualPhoneNumberRule[] loadRules(Application application) {
        try {
            // Gives null when nothing was saved; a JSON parse error also turns into null.
            String cache = CipStorage.getInstance(application, "channel_phone_number_cache").getString("virtual_phone_number_rule_list", null);
            if (cache != null) {
                return gson.fromJson(cache, VirtualPhoneNumberRule[].class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void setRules(@NonNull VirtualPhoneNumberRule[] rules) {
        VirtualPhoneRules.rules = rules;
    }

    public static void saveRules(Application application, @NonNull VirtualPhoneNumberRule[] rules) {
        try {
            CipStorage.getInstance(application, "channel_phone_number_cache").setString("virtual_phone_number_rule_list", gson.toJson(rules));
        } catch (Exception ignore) {
        }
    }
}
