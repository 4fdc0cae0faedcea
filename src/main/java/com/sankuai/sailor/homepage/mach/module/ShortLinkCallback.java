/*
 * Turns a short-link resolution outcome into the result map a Mach JS callback expects. It is
 * built with the original short link and the JS callback, then passed to
 * ShortLinkResolver.resolveUrl, which ends in either invokeSuccess with the long link or
 * invokeError with a message.
 */
package com.sankuai.sailor.homepage.mach.module;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class ShortLinkCallback {
    private final MPJSCallBack back;
    private final String shortLink;

    /**
     * Both fields are final, so every result from this instance echoes the same short link.
     */
    public ShortLinkCallback(final String originShortLink, final MPJSCallBack jsCallBack) {
        this.back = jsCallBack;
        shortLink = originShortLink;
    }

    /**
     * A null callback makes this method, like invokeError, a no-op.
     */
    public final void invokeSuccess(final String longLink) {
        if (back != null) {
            MachMap result = new MachMap();
            result.put("longLink", longLink);
            result.put("shortLink", shortLink);
            back.invoke(result);
        }
    }

    /**
     * Uses an empty longLink and the same keys as the error results in
     * CourierHomeModule.shortLinkToLongLink, so JS can check errorMsg the same way for every
     * failure.
     */
    public final void invokeError(final String errorMsg) {
        if (back != null) {
            MachMap result = new MachMap();
            result.put("errorMsg", errorMsg);
            result.put("longLink", "");
            result.put("shortLink", shortLink);
            back.invoke(result);
        }
    }
}
