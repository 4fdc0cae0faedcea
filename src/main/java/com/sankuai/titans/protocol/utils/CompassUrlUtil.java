/*
 * Supplies the static, Venus production, Venus test and websafe host URLs. Each is looked up in
 * the compass host map by its key and falls back to the matching built-in default.
 */
package com.sankuai.titans.protocol.utils;

public class CompassUrlUtil {
    public static final String MAIN_FRAME_PDF_PATH = "/knb/static/pages/pdf-viewer.html";

    /**
     * The lookup runs on every call, and nothing is cached in this class.
     */
    public static String getStaticHost() {
        return CompassUtils.getCompassUrl(CompassUtils.COMPASS_URL_KEY.STATIC_HOST, CompassUtils.COMPASS_DEFAULT_URL.STATIC_HOST);
    }

    public static String getVenusUrl() {
        return CompassUtils.getCompassUrl(CompassUtils.COMPASS_URL_KEY.VENUS_PROD, CompassUtils.COMPASS_DEFAULT_URL.VENUS_URL);
    }

    public static String getVenusTestUrl() {
        return CompassUtils.getCompassUrl(CompassUtils.COMPASS_URL_KEY.VENUS_TEST, CompassUtils.COMPASS_DEFAULT_URL.VENUS_URL_FOR_TEST);
    }

    public static String getWebSafeHost() {
        return CompassUtils.getCompassUrl(CompassUtils.COMPASS_URL_KEY.WEBSAFE_HOST, CompassUtils.COMPASS_DEFAULT_URL.WEBSAFE_HOST);
    }
}
