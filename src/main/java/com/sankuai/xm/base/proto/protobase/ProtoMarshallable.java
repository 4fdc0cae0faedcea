package com.sankuai.xm.base.proto.protobase;

public interface ProtoMarshallable {
    byte[] marshall();

    void unmarshall(byte[] data);
}
