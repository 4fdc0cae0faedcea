/*
 * Keeps per-block storage settings in a lazily created process-wide registry. DataBlockConfig
 * holds a block's key, zip and encrypt flags, expiry and memory limit; it is built through its
 * Builder and kept by register only when it has a key. MatrixKV hands a registry to
 * StorageConfig.Builder.setBlockConfig.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataBlockConfigCenter implements Serializable {

    private static final String TAG = "DataBlockConfigCenter";
    private static DataBlockConfigCenter sDataBlockConfigCenter;

    /**
     * 全部已注册的数据块配置
     */
    public List<DataBlockConfig> configArray;

    /**
     * Double-checked locking on the class creates one shared instance on the first call.
     */
    public static DataBlockConfigCenter instance() {
        if (sDataBlockConfigCenter == null) {
            synchronized (DataBlockConfigCenter.class) {
                if (sDataBlockConfigCenter == null) {
                    sDataBlockConfigCenter = new DataBlockConfigCenter();
                }
            }
        }
        return sDataBlockConfigCenter;
    }

    /**
     * The list is created on the first registration. Null or keyless configs are dropped silently,
     * and the same key may be added more than once.
     */
    public void register(DataBlockConfig dataBlockConfig) {
        if (configArray == null) {
            configArray = new ArrayList<>();
        }
        if (dataBlockConfig != null && dataBlockConfig.isValid()) {
            configArray.add(dataBlockConfig);
        }
    }

    public static class DataBlockConfig implements Serializable {

        /**
         * 3 << 10 gives 3072.
         */
        public static final int DEFAULT_MAX_BLOCK_MEMORY = 3 << 10;
        /**
         * 60 * 1000 gives 60000.
         */
        public static final long DEFAULT_EXPIRE_TIME = 60 * 1000;

        public String key;
        /**
         * zip and encrypt are 0/1 flags; the Builder turns its booleans into 1 or 0.
         */
        public int zip = 0;
        public int encrypt = 0;
        public long expireTime = DEFAULT_EXPIRE_TIME;
        public int maxMemory = DEFAULT_MAX_BLOCK_MEMORY;

        public boolean isValid() {
            return !TextUtils.isEmpty(key);
        }

        public static final class Builder {

            private String key;
            private int zip = 0;
            private int encrypt = 0;
            private long expireTime = DEFAULT_EXPIRE_TIME;
            private int maxMemory = DEFAULT_MAX_BLOCK_MEMORY;

            public Builder() {
            }

            /**
             * Each call returns a new config holding the builder's current values, so one builder
             * can produce several configs.
             */
            public DataBlockConfig build() {
                DataBlockConfig dataLogBlock = new DataBlockConfig();
                dataLogBlock.key = key;
                dataLogBlock.expireTime = expireTime;
                dataLogBlock.zip = zip;
                dataLogBlock.encrypt = encrypt;
                dataLogBlock.maxMemory = maxMemory;
                return dataLogBlock;
            }

            public Builder setEncrypt(boolean encrypt) {
                this.encrypt = encrypt ? 1 : 0;
                return this;
            }

            public Builder setExpireTime(long expireTime) {
                this.expireTime = expireTime;
                return this;
            }

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setMaxMemory(int maxMemory) {
                this.maxMemory = maxMemory;
                return this;
            }

            public Builder setZip(boolean zip) {
                this.zip = zip ? 1 : 0;
                return this;
            }
        }
    }
}
