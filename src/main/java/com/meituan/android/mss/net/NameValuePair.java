/*
 * Holds one header name and its value, fixed at construction; TunnelResponseInfo uses it to list
 * headers in order, repeated names included.
 */
package com.meituan.android.mss.net;

public final class NameValuePair {

    public final String name;
    public final String value;


    public NameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }


    public final String getName() {
        return this.name;
    }


    public final String getValue() {
        return this.value;
    }

}
