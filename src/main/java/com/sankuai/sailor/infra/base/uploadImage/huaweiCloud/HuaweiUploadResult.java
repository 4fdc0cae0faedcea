/*
 * Gson-mapped reply of the image upload service: a status code, a message and a nested Data block
 * with image metadata. The same type is also built locally to report failures, so callers handle
 * network and validation outcomes through one shape.
 */
package com.sankuai.sailor.infra.base.uploadImage.huaweiCloud;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HuaweiUploadResult {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    /**
     * On results built locally, size, key and storageTypeName keep their defaults (0 and null),
     * because the constructor never sets them.
     */
    public static final class Data {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("size")
        public int size;
        @SerializedName("key")
        public String key;
        @SerializedName("url")
        public String url;
        @SerializedName("storageTypeName")
        public String storageTypeName;
        @SerializedName("localId")
        public String localId;

        @Override
        public final String toString() {
            return "Data{" +
                    "width=" + width +
                    ", height=" + height +
                    ", size=" + size +
                    ", key='" + key + '\'' +
                    ", url='" + url + '\'' +
                    ", storageTypeName='" + storageTypeName + '\'' +
                    ", localId='" + localId + '\'' +
                    '}';
        }
    }

    /**
     * Always creates a non-null Data. Local failures use code -1, 0×0 dimensions, an empty url and
     * the caller's localId, for example (-1, "invalid localId", 0, 0, "", id).
     */
    public HuaweiUploadResult(int code, String message, int width, int height, String url, String localId) {
        this.code = code;
        this.message = message;
        Data data = new Data();
        data.width = width;
        data.height = height;
        data.url = url;
        data.localId = localId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "HuaweiUploadResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
