package com.sankuai.xm.base.proto.protobase;

/**
 * The header a message packet carries: the app the message belongs to.
 */
public class ProtoHeader {
    public short appId;
}
