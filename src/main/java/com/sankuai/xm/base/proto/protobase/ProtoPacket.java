package com.sankuai.xm.base.proto.protobase;

/**
 * A packet that is marshalled as a whole; the trailer is a free string some packets end with.
 */
public class ProtoPacket extends ProtoBase implements ProtoMarshallable {
    private String trailer;

    @Override
    public byte[] marshall() {
        return encode();
    }

    @Override
    public void unmarshall(byte[] data) {
        decode(data);
    }

    public final String getTrailer() {
        return trailer;
    }

    public final void setTrailer(String trailer) {
        this.trailer = trailer;
    }
}
