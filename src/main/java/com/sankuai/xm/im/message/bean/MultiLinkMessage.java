package com.sankuai.xm.im.message.bean;

/**
 * Several links in one message; msgType 22: as the protocol's MultiLinkInfo, their number and the links, a JSON
 * array of link cards (title, content, link, image, as a LinkMessage's).
 */
public class MultiLinkMessage extends ChatMessage2 {
    public short num;
    public String links;

    public MultiLinkMessage() {
        setMsgType(22);
    }

    public short getNum() {
        return num;
    }

    public String getLinks() {
        return links;
    }
}
