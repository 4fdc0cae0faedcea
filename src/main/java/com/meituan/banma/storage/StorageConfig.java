package com.meituan.banma.storage;

import android.text.TextUtils;

/**
 * Settings of one store: where its memory-mapped cache and its files live, how long files are kept and how large they
 * grow, the 16-byte key and IV that encrypt its blocks, and the per-key block settings.
 */
public class StorageConfig {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    String mFilePath;
    String mCachePath;
    String mFileName;
    String mCacheName;
    long mMinSDCard;
    long mMaxFile;
    long mMaxQueue;
    /** How long a file is kept, in milliseconds (set in days). */
    long mDay;
    boolean mTimeBlock;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;
    DataBlockConfigCenter mDataBlockConfig;

    boolean isValid() {
        return !TextUtils.isEmpty(mFilePath) && !TextUtils.isEmpty(mCachePath) && !TextUtils.isEmpty(mFileName)
                && !TextUtils.isEmpty(mCacheName) && mEncryptKey16 != null && mEncryptIv16 != null;
    }

    public static class Builder {
        private final StorageConfig config = new StorageConfig();

        public Builder() {
            config.mMinSDCard = 50L * 1024 * 1024;
            config.mMaxFile = 10L * 1024 * 1024;
            config.mMaxQueue = 500;
            config.mDay = 7 * DAY_MILLIS;
        }

        public Builder setFilePath(String filePath) {
            config.mFilePath = filePath;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            config.mCachePath = cachePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            config.mFileName = fileName;
            return this;
        }

        public Builder setCacheName(String cacheName) {
            config.mCacheName = cacheName;
            return this;
        }

        public Builder setMaxDay(long days) {
            config.mDay = days * DAY_MILLIS;
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            config.mMaxFile = maxFile;
            return this;
        }

        public Builder setEnableTimeBlock(boolean enable) {
            config.mTimeBlock = enable;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.mEncryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.mEncryptIv16 = iv;
            return this;
        }

        public Builder setBlockConfig(DataBlockConfigCenter blockConfig) {
            config.mDataBlockConfig = blockConfig;
            return this;
        }

        /** Each build hands out a copy, so a shared builder can go on being changed for the next store. */
        public StorageConfig build() {
            StorageConfig copy = new StorageConfig();
            copy.mFilePath = config.mFilePath;
            copy.mCachePath = config.mCachePath;
            copy.mFileName = config.mFileName;
            copy.mCacheName = config.mCacheName;
            copy.mMinSDCard = config.mMinSDCard;
            copy.mMaxFile = config.mMaxFile;
            copy.mMaxQueue = config.mMaxQueue;
            copy.mDay = config.mDay;
            copy.mTimeBlock = config.mTimeBlock;
            copy.mEncryptKey16 = config.mEncryptKey16;
            copy.mEncryptIv16 = config.mEncryptIv16;
            copy.mDataBlockConfig = config.mDataBlockConfig;
            return copy;
        }
    }
}
