/*
 * Bean for one model version: its key, version and dimension pair, plus download, decryption and
 * source fields. Equality and hashing use only the four values that ModelFileManager encodes into
 * cache file names, so two infos naming the same cached file are equal.
 */
package com.meituan.banma.matrix.model.bean;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.Objects;

public class ModelInfo extends BaseBean {
    public static final int SOURCE_TYPE_EMPTY = -1;
    public static final int SOURCE_TYPE_S3 = 1;
    public static final int SOURCE_TYPE_BACKUP = 2;

    // 模型key
    public String modelKey;
    public String version;

    public int status;

    public String encryptionKey;

    // 模型内容md5
    public String md5;
    // 模型下载地址
    public String url;

    public Object extra;

    public int CompressType;

    public int sourceType;

    public String backupData;

    public BmModelList.ExtraInfo extraInfo;

    public String waybillId;

    public int isolate;

    public String dimension;

    public String dimensionValue;

    public String ivKey;

    public String experimentId;

    @Override
    public String toString() {
        return "ModelInfo{" +
                "modelKey='" + modelKey + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", encryptionKey='" + encryptionKey + '\'' +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", CompressType=" + CompressType +
                ", dimension=" + dimension +
                ", dimensionValue='" + dimensionValue + '\'' +
                ", waybillId='" + waybillId + '\'' +
                '}';
    }


    /**
     * True means invalid: it returns true when any of encryptionKey, md5, modelKey, url or version
     * is null or empty; ivKey, dimension and dimensionValue are not checked.
     */
    public boolean checkInvalidModel() {
        return TextUtils.isEmpty(encryptionKey)
                || TextUtils.isEmpty(md5)
                || TextUtils.isEmpty(modelKey)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(version);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so an instance of a subclass never equals a plain ModelInfo.
        if (o == null || getClass() != o.getClass()) return false;
        ModelInfo modelInfo = (ModelInfo) o;
        // TextUtils.equals treats two nulls as equal and Objects.hash accepts nulls, so infos with
        // missing fields still compare and hash consistently.
        return TextUtils.equals(modelKey, modelInfo.modelKey) &&
                TextUtils.equals(version, modelInfo.version) &&
                TextUtils.equals(dimension, modelInfo.dimension) &&
                TextUtils.equals(dimensionValue, modelInfo.dimensionValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(modelKey, version, dimension, dimensionValue);
    }
}
