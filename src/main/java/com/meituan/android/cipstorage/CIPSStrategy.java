/*
 * Holds storage-cleanup strategy settings. A storage-sensitive experiment label is read once from
 * the "mtplatform_cipsMetrics" store and cached, and it decides which A/B test key a framework
 * uses. The class also keeps the LRU config string and builds default LRU size and duration
 * settings for each framework. Both clean-enabled checks return false, and onActiveClean reports
 * completion to its callback at once with a cleaned size of zero. Each LruConfig pairs a maximum
 * size with a duration, a strategy code and an optional whitelist.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.msi.api.storage.ClearStorageCallback;
import com.sankuai.common.utils.NumberUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CIPSStrategy {

    /**
     * Exists only in source (RetentionPolicy.SOURCE) and declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }

    /**
     * Exists only in source (RetentionPolicy.SOURCE) and declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    /**
     * A negative value means the label has not been read yet; volatile makes a label stored by one
     * thread visible to the others.
     */
    public static volatile int storageSensitiveLabel = -1;
    /**
     * Null until updateLruConfig is called; each call replaces it.
     */
    public static String lruConfig;

    static {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        lruConfig = null;
        new AtomicLong(0L);
    }

    /**
     * Both reads return the cached label once it has been loaded. Labels 2 and 3 select a key
     * built from the label, so label 3 gives "StorageSensitive_Clean_3". Any other label,
     * including the default 0, maps the framework text instead, and a null framework becomes
     * "null".
     */
    public static String getAutoCleanABTestKey(String framework) {
        long label = getStorageSensitiveLabel();
        long currentLabel = getStorageSensitiveLabel();
        if (currentLabel != 2L && currentLabel != 3L) {
            return KeyUtils.mapKey(String.valueOf(framework));
        }
        com.meituan.android.cipstorage.utils.StorageLogger.getInstance()
                .log("CIPSStrategy", "AutoCleanABTestKeyForFramework \u5b58\u50a8\u6846\u67b6", framework,
                "\u547d\u4e2d\u5b58\u50a8\u654f\u611f\u5b9e\u9a8c\u7b56\u7565");
        return "StorageSensitive_Clean_" + label;
    }

    public static void updateLruConfig(String config) {
        // The notice is logged only when no config was stored before, so it appears on the first
        // call and after an empty one was stored.
        if (TextUtils.isEmpty(CIPSStrategy.lruConfig)) {
            com.meituan.android.cipstorage.utils.StorageLogger.getInstance()
                    .log("CIPSStrategy",
                    "getLRUConfig \u5b58\u50a8\u6cbb\u7406\u603b\u5f00\u5173\u672a\u5f00\u542f\uff0c\u8fd4\u56de\u9ed8\u8ba4\u6700\u5927\u914d\u7f6e");
        }
        CIPSStrategy.lruConfig = config;
        // Reading the default forces the default configs to be initialized.
        LruConfig defaultConfig = LruConfig.DefaultLruConfigs.DEFAULT;
    }

    public static int getStorageSensitiveLabel() {
        // getClass() throws NullPointerException if the holder is null.
        CipStorage.holder.getClass();
        if (storageSensitiveLabel < 0) {
            Object config = CipStorage.holder;
            // A missing entry reads as 0, so after the first call the cached label is non-negative
            // unless the store holds a negative number.
            storageSensitiveLabel = CipStorage.instance(null, "mtplatform_cipsMetrics").getInteger("storageSensitiveLabel", 0);
        }
        return storageSensitiveLabel;
    }

    /**
     * Returns false in every case.
     */
    public static boolean isActiveCleanEnabled() {
        Object config = CipStorage.holder;
        return false;
    }

    /**
     * Returns false in every case.
     */
    public static boolean isLruCleanEnabled() {
        CipStorage.holder.getClass();
        return false;
    }

    /**
     * Tells the callback that clearing is complete, then logs a total cleaned size of 0.
     */
    public static void onActiveClean(ClearStorageCallback callback) {
        CipStorage.holder.getClass();
        try {
            Object config = CipStorage.holder;
            // Always ends in the catch block below.
            throw null;
        } catch (Throwable e) {
            callback.onClearComplete();
            com.meituan.android.cipstorage.utils.StorageLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanTotalSize:", 0L);
            return;
        }
    }

    public static final class CleanDefaults {
    }

    /**
     * maxSize and duration are fixed at construction; strategy starts as 4 and whitelist as null
     * unless a constructor sets them.
     */
    public static final class LruConfig {
        public int strategy;
        public final int duration;
        public final int maxSize;
        public List<String> whitelist;

        public static final class DefaultLruConfigs {
            /**
             * maxSize 10240, duration 365, strategy 4; updateLruConfig reads this value.
             */
            public static final LruConfig DEFAULT = new LruConfig(10240, 365);
            /**
             * This list is shared by all four KNB/titansx entries below, and Arrays.asList makes
             * it fixed-size.
             */
            public static final List<String> TITAN_WHITELIST = Arrays.asList(new String[]{"titansx_46c2390461a417a1798f0087e9e521ff", "titansx_67e996c17b316828199b9e5abdb8d6de", "titansx_f294b5544bc80b4144b2b3d6bab7a9a1"});

            static {
                // This one instance fills the last slot of the mrn, mmp and msc arrays.
                LruConfig empty = new LruConfig(0, 0);
                final LruConfig[] mrnConfigs = {new LruConfig(150, 3), new LruConfig(0, 1), new LruConfig(75, 3), empty};
                final LruConfig[] mmpConfigs = {new LruConfig(70, 0), new LruConfig(20, 0), new LruConfig(35, 0), empty};
                final LruConfig[] mscConfigs = {new LruConfig(80, 0), new LruConfig(20, 0), new LruConfig(40, 0), empty};
                final LruConfig[] knbConfigs = {new LruConfig(90, 0, TITAN_WHITELIST), new LruConfig(20, 0, TITAN_WHITELIST),
                        new LruConfig(45, 0, TITAN_WHITELIST), new LruConfig(0, 0, TITAN_WHITELIST)};
                final LruConfig[] machConfigs = {new LruConfig(100, 0), new LruConfig(70, 0), new LruConfig(70, 0), new LruConfig(70, 0)};
                // These use the one-argument constructor, so each gets maxSize 10240 with the
                // given duration and the strategy chosen there.
                final LruConfig[] mgcConfigs = {new LruConfig(7), new LruConfig(1), new LruConfig(3), new LruConfig(1)};
                final LruConfig[] mapConfigs = {new LruConfig(40, 0), new LruConfig(30, 0), new LruConfig(40, 0), new LruConfig(30, 0)};
                final LruConfig[] videoConfigs = {new LruConfig(30), new LruConfig(5), new LruConfig(8), new LruConfig(5)};
                final LruConfig[] gundamConfigs = {new LruConfig(20, 0), new LruConfig(10, 0), new LruConfig(10, 0), new LruConfig(10, 0)};
                // Numeric ids and names share one array, so "1" and "mrn" give mrnConfigs, and
                // "4", "KNB" and "titansx" give knbConfigs; map, video and gundam have name keys
                // only.
                HashMap<String, LruConfig[]> configsByFramework = new HashMap<String, LruConfig[]>() {
                    {
                        put(String.valueOf(1), mrnConfigs);
                        put("mrn", mrnConfigs);
                        put(String.valueOf(2), mmpConfigs);
                        put("mmp", mmpConfigs);
                        put(String.valueOf(3), mscConfigs);
                        put("msc", mscConfigs);
                        put(String.valueOf(4), knbConfigs);
                        put("KNB", knbConfigs);
                        put("titansx", knbConfigs);
                        put(String.valueOf(6), machConfigs);
                        put("mach", machConfigs);
                        put(String.valueOf(5), mgcConfigs);
                        put("mgc", mgcConfigs);
                        put("map", mapConfigs);
                        put("video", videoConfigs);
                        put("gundam", gundamConfigs);
                    }
                };
            }
        }

        /**
         * Only the second test matches its literal, so strategy becomes 5; for example new
         * LruConfig(7) has maxSize 10240, duration 7, strategy 5.
         */
        public LruConfig(int duration) {
            this(10240, duration, null);
            if (TextUtils.equals("max_size_lru", "duration_lru")) {
                this.strategy = 4;
            } else if (TextUtils.equals("duration_lru", "duration_lru")) {
                this.strategy = 5;
            } else if (TextUtils.equals("duration_size_lru", "duration_lru")) {
                this.strategy = 6;
            } else {
                this.strategy = NumberUtils.parseInt("duration_lru", 4);
            }
        }

        /**
         * Uses strategy 4 and leaves whitelist null.
         */
        public LruConfig(int maxSize, int duration) {
            this.strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
        }

        /**
         * Uses strategy 4 and stores the list reference as given.
         */
        public LruConfig(int maxSize, int duration, List<String> whitelist) {
            this.strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        /**
         * For example DEFAULT prints "maxSize:10240,duration:365,strategy:4,whitelist:null".
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("maxSize:");
            sb.append(this.maxSize);
            sb.append(",duration:");
            sb.append(this.duration);
            sb.append(",strategy:");
            sb.append(this.strategy);
            sb.append(",whitelist:");
            sb.append(this.whitelist);
            return sb.toString();
        }
    }

    public static final class StrategyMarker {
    }

    public static final class StrategyTag {
    }

}
