/*
 * One part of a chunked upload: a byte range given by start and length, an md5 string, a part id
 * and number, and an integer state that markCompleted sets to 1. parseJson reads these six fields
 * from a JSON object, and UploadSession writes the same six keys back out.
 */
package com.sankuai.xm.file.bean;

import org.json.JSONObject;

public final class UploadBlock {
    public int state;
    public long start;
    public long length;
    public String md5;
    public String partId;
    public long partNum;

    public UploadBlock() {
        start = 0;
        length = 0;
        md5 = "";
        partId = "";
        partNum = 0;
    }

    public void parseJson(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }

        // Each missing key becomes 0 or an empty string through the opt getters, overwriting any
        // earlier value.
        state = json.optInt("state");
        start = json.optLong("start");
        length = json.optLong("length");
        md5 = json.optString("md5");
        partId = json.optString("partId");
        partNum = json.optLong("partNum");
    }

    public long getLength() {
        return length;
    }

    public String getMd5() {
        return md5;
    }

    public String getPartId() {
        return partId;
    }

    public long getPartNum() {
        return partNum;
    }

    public long getStart() {
        return start;
    }

    public int getState() {
        return state;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setPartNum(long partNum) {
        this.partNum = partNum;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void markCompleted() {
        state = 1;
    }
}
