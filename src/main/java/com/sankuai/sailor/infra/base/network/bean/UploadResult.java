/*
 * Gson-mapped upload response: a success flag plus a nested object describing the stored file.
 * SerializedName fixes each JSON key, so renaming a field does not change the mapping, and Keep
 * stops shrinking from removing these classes.
 */
package com.sankuai.sailor.infra.base.network.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploadResult {

    @Keep
    public static class Data {

        @SerializedName("fileKey")
        public String fileKey;

        @SerializedName("height")
        public int height;

        @SerializedName("isExist")
        public boolean isExist;

        @SerializedName("originalFileName")
        public String originalFileName;

        @SerializedName("originalFileSize")
        public long originalFileSize;

        @SerializedName("originalLink")
        public String originalLink;

        /**
         * Named exactly after its JSON key.
         */
        @SerializedName("rqst_file_md5")
        public String rqst_file_md5;

        @SerializedName("width")
        public int width;
    }

    @SerializedName("data")
    public Data data;

    @SerializedName("success")
    public boolean success;


}
