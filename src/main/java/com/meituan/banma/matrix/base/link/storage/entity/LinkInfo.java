package com.meituan.banma.matrix.base.link.storage.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Arrays;

@Keep
@Entity
public class LinkInfo {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private String relativeUrl;
    private boolean realTime;
    private String linkType;
    private boolean compressed;
    private boolean arrayData;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkInfo)) {
            return false;
        }
        LinkInfo linkInfo = (LinkInfo) obj;
        if (this.realTime != linkInfo.realTime
                || this.compressed != linkInfo.compressed
                || this.arrayData != linkInfo.arrayData) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal and handles a single null without throwing.
        return TextUtils.equals(this.relativeUrl, linkInfo.relativeUrl)
                && TextUtils.equals(this.linkType, linkInfo.linkType);
    }

    public long getId() {
        return this.id;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public String getRelativeUrl() {
        return this.relativeUrl;
    }

    /**
     * Booleans are autoboxed into the array, and Arrays.hashCode combines the elements in order.
     */
    public int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields that equals compares, leaving out arrayData, so equal
        // objects still get equal hash codes; id is ignored here as it is in equals.
        return hash(this.relativeUrl,
                this.realTime,
                this.linkType,
                this.compressed);
    }

    public boolean isArrayData() {
        return this.arrayData;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public boolean isRealTime() {
        return this.realTime;
    }

    public void setArrayData(boolean arrayData) {
        this.arrayData = arrayData;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }
}
