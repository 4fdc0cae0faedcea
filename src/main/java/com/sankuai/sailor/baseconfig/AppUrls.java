/*
 * Deep link constants built from one scheme; both ...WithParam values end in '=' so a URL or
 * bundle name is appended directly.
 */
package com.sankuai.sailor.baseconfig;

public final class AppUrls {
    public static final String scheme = "sailord" + "://" + "app.example";
    public static final String browserUrl = scheme + "/browser";
    public static final String browserUrlWithInnerParam = browserUrl + "?" + "inner_url" + "=";

    public static final String machUrl = scheme + "/daltavo";
    public static final String machUrlWithBundleParam = machUrl + "?" + "mach_bundle_name" + "=";

}
