package com.meituan.banma.router.router;

import android.net.Uri;

import java.util.Set;

/**
 * Uri helpers the router's mapping uses.
 */
public class UriCompact {
    /**
     * The distinct names of the query's parameters, in order.
     */
    public static Set<String> getQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }
}
