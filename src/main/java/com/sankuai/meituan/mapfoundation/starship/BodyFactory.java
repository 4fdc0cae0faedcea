/*
 * Wraps a content type and raw bytes into a RequestInfo.BodyHolder, the body type that the
 * NetworkChannel post methods accept.
 */
package com.sankuai.meituan.mapfoundation.starship;

public final class BodyFactory {

    public static RequestInfo.BodyHolder create(String contentType, byte[] raw) {
        return new RequestInfo.BodyHolder(contentType, raw);
    }
}
