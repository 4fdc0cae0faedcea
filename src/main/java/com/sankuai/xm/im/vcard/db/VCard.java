package com.sankuai.xm.im.vcard.db;

/**
 * A cached name card of a user (type 1) or a group (type 2): a row of the "vcard" table, mapped by
 * VCard$$TableProxy; the card's key is its type with its info id. updateStamp is the time of the
 * last fetch in milliseconds.
 */
public class VCard {
    public int type;
    public long infoId;
    public String name;
    public String avatarUrl;
    public String bigAvatarUrl;
    public String description;
    public String extension;
    public short status;
    public short inGroup;
    public long updateStamp;

    public long getInfoId() {
        return infoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBigAvatarUrl(String bigAvatarUrl) {
        this.bigAvatarUrl = bigAvatarUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setInGroup(short inGroup) {
        this.inGroup = inGroup;
    }

    public void setUpdateStamp(long updateStamp) {
        this.updateStamp = updateStamp;
    }
}
