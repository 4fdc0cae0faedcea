/*
 * Packs a location as two ints and a name string. encode pushes latitude, longitude and name in
 * that order, and decode pops them in the same order after the base decode. Both ints have the
 * same width, so swapping their lines in only one method would silently exchange latitude and
 * longitude.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class GpsInfo extends ProtoBase {
    public int latitude;
    public int longitude;
    public String name;

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        latitude = popInt();
        longitude = popInt();
        name = popString();
    }

    @Override
    public byte[] encode() {
        pushInt(latitude);
        pushInt(longitude);
        pushString(name);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PGPSInfo{" +
                "uri='" + getUri() + '\'' +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
