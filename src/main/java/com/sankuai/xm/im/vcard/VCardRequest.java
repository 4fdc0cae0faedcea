package com.sankuai.xm.im.vcard;

/**
 * A query for one name card: the owner's info id and card type (1 user, 2 group, 3 public
 * account), the channel, and for a card asked for a message that message's uuid and category.
 */
public class VCardRequest {
    public long infoId;
    public short type;
    public short channel;
    public String msgUuid;
    public int category;

    public static VCardRequest of(long infoId, int type, short channel) {
        VCardRequest request = new VCardRequest();
        request.infoId = infoId;
        request.type = (short) type;
        request.channel = channel;
        return request;
    }

    public static VCardRequest of(long infoId, int type, short channel, String msgUuid, int category) {
        VCardRequest request = of(infoId, type, channel);
        request.msgUuid = msgUuid;
        request.category = category;
        return request;
    }

    public long getInfoId() {
        return infoId;
    }

    public short getType() {
        return type;
    }

    public short getChannel() {
        return channel;
    }
}
