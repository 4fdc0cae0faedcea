package com.sankuai.titans.protocol.adaptor;

import java.util.Set;

/**
 * The app's identity and switches as the web container reads them.
 */
public interface IAppTitansInfo {

    boolean geolocationEnable();

    Set<String> CDNDomain();

    String appName();

    boolean usingSlowDraw();

    /** Appended to the web view's user agent. */
    String appUa();

    boolean isDebugMode();

    String titansAppId();

    IFileAccess getFileAccess();

    /** Url schemes (besides http and https) that pages may open in other apps. */
    Set<String> getSchemeWhiteSet();
}
