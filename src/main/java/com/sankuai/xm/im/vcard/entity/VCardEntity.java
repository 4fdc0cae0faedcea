package com.sankuai.xm.im.vcard.entity;

/**
 * A name card as callers get it: whose card (type 1 user, 2 group, 3 public account, and its info
 * id) in which channel, with the name and avatar to show. A card that could not be found has no
 * name.
 */
public class VCardEntity {
    public short type;
    public long infoId;
    public short channel;
    public String name;
    public String avatarUrl;

    /** An empty card of that owner, as given when the cache and the server have none. */
    public static VCardEntity create(short type, long infoId, short channel) {
        VCardEntity entity = new VCardEntity();
        entity.type = type;
        entity.infoId = infoId;
        entity.channel = channel;
        return entity;
    }
}
