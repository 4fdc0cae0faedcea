/*
 * Pairs a short count with a links string. encode pushes num and then links, and decode reads them
 * back in that order. The count is stored exactly as given and is never checked against the links
 * string in this class.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class MultiLinkInfo extends ProtoBase {
    public short num;
    public String links;

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        num = popShort();
        links = popString();
    }

    @Override
    public byte[] encode() {
        pushShort(num);
        pushString(links);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PIMMultiLinkInfo{" +
                "num=" + num +
                ", links=" + links +
                '}';
    }
}
