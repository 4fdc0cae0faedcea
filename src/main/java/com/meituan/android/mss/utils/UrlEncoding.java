/*
 * Provides small string helpers for URLs. These cover a "default" placeholder check, a
 * null-or-empty test, and percent-encoding that turns URLEncoder's form encoding into RFC
 * 3986-style output.
 */
package com.meituan.android.mss.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlEncoding {

    /**
     * Matches any of four literal tokens from URLEncoder output that urlEncode rewrites.
     */
    public final static Pattern encodePattern = Pattern.compile(Pattern.quote("+")+"|"+Pattern. quote("*")+"|"+Pattern. quote("%7E")+"|"+Pattern. quote("%2F"));


    /**
     * Matches "default" in any letter case, so "DEFAULT" also yields defaultValue.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        if ("default".equalsIgnoreCase(value)) {
            return defaultValue;
        } else {
            return value;
        }
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Example: "a b/c~*" encodes to "a+b%2Fc%7E*" and is rewritten to "a%20b%2Fc~%2A". With
     * encodeSlash true, the slash is restored, giving "a%20b/c~%2A". A null input returns "".
     */
    public static String urlEncode(String s, boolean encodeSlash) {

        if (s == null) {
            return "";
        }

        try {
            String encoded = URLEncoder.encode(s, "UTF-8");

            Matcher matcher = encodePattern.matcher(encoded);
            StringBuffer buffer = new StringBuffer(encoded.length());

            while (matcher.find()) {
                String replacementStr = matcher.group(0);

                if ("+".equals(replacementStr)) {
                    replacementStr = "%20";
                } else if ("*".equals(replacementStr)) {
                    replacementStr = "%2A";
                } else if ("%7E".equals(replacementStr)) {
                    replacementStr = "~";
                } else if (encodeSlash && "%2F".equals(replacementStr)) {
                    replacementStr = "/";
                }
                matcher.appendReplacement(buffer, replacementStr);
            }
            matcher.appendTail(buffer);
            s = buffer.toString();
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    

}
