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

    /** The owners of a batch query (createBatch), the session's sid, and how old a kept card may be (ms; 0: any). */
    public java.util.List<Long> infoIds;
    public String sid;
    public long cacheExpire;

    public static VCardRequest create(long infoId, short type, short channel, String msgUuid, short category, long cacheExpire) {
        VCardRequest request = of(infoId, type, channel, msgUuid, category);
        request.cacheExpire = cacheExpire;
        return request;
    }

    public static VCardRequest createBatch(java.util.List<Long> infoIds, short type, short channel, long cacheExpire) {
        VCardRequest request = of(0, type, channel);
        request.infoIds = infoIds;
        request.cacheExpire = cacheExpire;
        return request;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
