/*
 * Holds three strings, category, type and name. encode pushes them and decode pops them in the
 * same order, and the base class produces and consumes the bytes. Unlike the data messages, encode
 * sets no uri of its own, so toString shows whatever uri the base class holds.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class EmotionInfo extends ProtoBase {

    public String category;// 所属分类
    public String type;// 表情类型
    public String name;// 表情名称

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        category = popString();
        type = popString();
        name = popString();
    }

    @Override
    public byte[] encode() {
        pushString(category);
        pushString(type);
        pushString(name);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PEmotionInfo{" +
                "uri='" + getUri() + '\'' +
                "category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
