/*
 * Holds a notice as four strings: title, image, content and link. encode pushes them and decode
 * pops them in the same order, so all four depend on their position in the bytes. Every field is a
 * string, so an order mismatch would not fail and would instead put one field's text into another.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class NoticeInfo extends ProtoBase {

    public String title;// 标题
    public String image;// 图片
    public String content;// 内容
    public String link;// 链接

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        title = popString();
        image = popString();
        content = popString();
        link = popString();
    }

    @Override
    public byte[] encode() {
        pushString(title);
        pushString(image);
        pushString(content);
        pushString(link);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PNotice{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
