/*
 * Stand-in for the courier back end's privacy number service (the app's PrivacyPhoneApi): routes of the courier
 * stand-in on its host. courier/privacyPhone/contact answers the courier's contact settings from the courier's
 * profile: its id, its registered number ("countryCode", "mobile") and its contact number ("contactCountryCode",
 * "contactMobile"; none while unset). courier/privacyPhone/rebind binds one of the courier's own numbers (bindCountryCode,
 * bindNum: the registered or the contact number) to the privacy number of a delivery task (deliveryTaskId): a task's
 * privacy number is assigned at its first bind and kept for it. It answers the privacy number (phoneX), the number
 * bound (courierCallPhone) and when the binding expires (an hour on, in milliseconds); a number that is not the
 * courier's, or no task, is refused with code 1.
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class PrivacyPhoneStandIn {
    private final JSONObject courier;
    /** The privacy number of each delivery task, by its id (under the profile's lock). */
    private final Map<String, String> numbers = new HashMap<>();

    public PrivacyPhoneStandIn(CourierServerStandIn server) {
        courier = server.courier();
        server.route("courier/privacyPhone/contact", (exchange, form, answer) -> answer.put("code", 0)
                .put("data", new JSONObject().put("courierId", courier.optLong("id"))
                        .put("registerCountryCode", courier.opt("countryCode")).put("registerMobile", courier.opt("mobile"))
                        .put("contactCountryCode", courier.opt("contactCountryCode"))
                        .put("contactMobile", courier.opt("contactMobile"))));
        server.route("courier/privacyPhone/rebind", (exchange, form, answer) -> {
            String country = form.get("bindCountryCode");
            String number = form.get("bindNum");
            String task = form.get("deliveryTaskId");
            if (!own(country, number, "countryCode", "mobile") && !own(country, number, "contactCountryCode", "contactMobile")) {
                answer.put("code", 1).put("msg", "the number is not the courier's");
            } else if (task == null || task.isEmpty()) {
                answer.put("code", 1).put("msg", "deliveryTaskId is needed");
            } else {
                String privacy = numbers.computeIfAbsent(task, t -> String.format("70%08d", numbers.size() + 1));
                answer.put("code", 0).put("data", new JSONObject().put("phoneX", phone(country, privacy))
                        .put("courierCallPhone", phone(country, number))
                        .put("expiredTime", System.currentTimeMillis() + 3_600_000L));
            }
        });
    }

    /** The privacy number assigned to the delivery task, or null. */
    public String numberOf(String deliveryTaskId) {
        synchronized (courier) {
            return numbers.get(deliveryTaskId);
        }
    }

    /** Whether the number is the one the profile holds under these keys. */
    private boolean own(String country, String number, String countryKey, String numberKey) {
        return number != null && number.equals(courier.optString(numberKey, null))
                && country != null && country.equals(courier.optString(countryKey, null));
    }

    private static JSONObject phone(String countryCode, String number) throws JSONException {
        return new JSONObject().put("countryCode", countryCode).put("phoneNumber", number);
    }
}
