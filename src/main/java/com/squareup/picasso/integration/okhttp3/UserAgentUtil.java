/*
 * Builds a User-Agent string from the device brand, OS release and model, encoding any part that
 * is not plain printable ASCII.
 */
package com.squareup.picasso.integration.okhttp3;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

public final class UserAgentUtil {

    /**
     * Returns the input unchanged unless it holds a char at or below 31 or at or above 127, in
     * which case the whole string is URL-encoded as UTF-8; "A\tB" becomes "A%09B". An encoding
     * failure gives an empty string, and null or empty input comes back as is.
     */
    public static String encodeHeaderValue(String input) {
        if (!TextUtils.isEmpty(input)) {
            int len = input.length();
            for (int i = 0; i < len; i++) {
                char c = input.charAt(i);
                if (c <= 31 || c >= 127) {
                    try {
                        return URLEncoder.encode(input, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
        }
        return input;
    }

    public static String getUserAgent() {
        return "ExampleApp /" + encodeHeaderValue(Build.BRAND) + "-" + encodeHeaderValue(Build.VERSION.RELEASE) + "-" + encodeHeaderValue(Build.MODEL);
    }
}
