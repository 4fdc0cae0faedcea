package com.sankuai.xm.im.message.bean;

/**
 * A public account's link card; msgType 21: a link card (title, description, link, image) that a public account
 * sends.
 */
public class PubLinkMessage extends LinkMessage {

    public PubLinkMessage() {
        setMsgType(21);
    }
}
