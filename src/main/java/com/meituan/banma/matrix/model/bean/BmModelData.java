/*
 * Bean describing one model entry in a model-list response: result text, version, whether a model
 * exists, isolate flag, environment type, storage type with STORE_S3 and STORE_TAIR defined
 * alongside, and experiment id; the nested Data bean holds download and decryption fields and is
 * not referenced by any outer field.
 */
package com.meituan.banma.matrix.model.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class BmModelData extends BaseBean {
    public static final int STORE_S3 = 1;
    public static final int STORE_TAIR = 2;
    // 1-正常场景
    public static final int ENVIRONMENT_TYPE_NORMAL = 1;
    // 2-分流场景
    public static final int ENVIRONMENT_TYPE_DRAINAGE = 2;
    public String result;
    public String version;
    public boolean existModel;
    public int isolate;

    // 1-正常场景 2-分流场景
    public int environmentType;

    public int storeType;

    public String experimentId;

    public static class Data extends BaseBean {
        public String md5;
        public String version;
        public String encryptionKey;
        public int encryptType;
        public String url;
        public String ivKey;
        public int compressType;
    }
}
