/*
 * Builds a VIEW intent in the DEFAULT category whose data URI uses the imeituan scheme, a fixed
 * authority and the path given to the constructor. Query parameters added with addParam go into
 * the URI only when buildIntent is called, so all parameters must be added first.
 */
package com.meituan.android.base.util;

import android.content.Intent;
import android.net.Uri;

public final class DeepLinkIntentBuilder {
    public final Intent intent;
    public final Uri.Builder uriBuilder = new Uri.Builder();

    public DeepLinkIntentBuilder(String path) {
        this.uriBuilder.scheme("imeituan");
        this.uriBuilder.authority("www.app.example");
        // appendEncodedPath keeps the path as given, so "bike/scan" stays two segments.
        this.uriBuilder.appendEncodedPath(path);
        this.intent = new Intent();
        this.intent.addCategory("android.intent.category.DEFAULT");
        this.intent.setAction("android.intent.action.VIEW");
    }

    public final void addParam(Object value, String key) {
        // A null value becomes the text "null", and a long such as a timestamp becomes its decimal
        // digits.
        String stringValue = String.valueOf(value);
        this.uriBuilder.appendQueryParameter(key, stringValue);
    }

    public final Intent buildIntent() {
        // setData returns the same held Intent, so later calls return that object carrying the
        // latest URI.
        return this.intent.setData(this.uriBuilder.build());
    }

    @Override
    public final String toString() {
        return this.uriBuilder.toString();
    }
}
