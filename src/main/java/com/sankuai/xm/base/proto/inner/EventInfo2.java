/*
 * Holds a type and a display text as two strings. encode pushes them and decode pops them back in
 * that order after the base decode. encode sets no uri, so the uri printed by toString comes from
 * the base class.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class EventInfo2 extends ProtoBase {

    public String type;// 事件类型
    public String text;// 显示文本

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        type = popString();
        text = popString();
    }

    @Override
    public byte[] encode() {
        pushString(type);
        pushString(text);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PEventInfo{" +
                "uri='" + getUri() + '\'' +
                "type='" + type + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
