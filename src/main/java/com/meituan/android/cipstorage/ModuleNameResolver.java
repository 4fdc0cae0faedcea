/*
 * Maps a namespace to a storage group name. Known names and their numeric codes collapse to one
 * upper-case scope, which is then looked up in the shared aliases map. Without an alias the result
 * is "default", except that MGC on Android O or later may take the cache config from
 * AccessTracker.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 将业务名称解析为存储分组名
 */
public final class ModuleNameResolver {

    /**
     * key值的重定向
     */
    public final static ConcurrentHashMap<String, String> aliases = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, Boolean> isolationSwitches = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, Boolean> expires = new ConcurrentHashMap<>();

    // 将业务名称归一化后查找对应的分组名，未配置时返回 "default"
    public static String resolveName(String namespace) {
        // namespace must be non-null. Unmatched names stay lower-cased, so alias keys for them
        // must be lower case too.
        String scope = namespace.toLowerCase();

        switch (scope) {
            case "mrn":
            case "1":
                scope = "MRN";
                break;
            case "mmp":
            case "2":
                scope = "MMP";
                break;
            case "mscsdk":
            case "3":
            case "msc":
                scope = "MSC";
                break;
            case "titansx":
            case "4":
            case "knb":
                scope = "KNB";
                break;
            case "game":
            case "5":
            case "mgc":
                scope = "MGC";
                break;
            case "mach":
            case "6":
                scope = "MACH";
                break;
            default:
                //keep original string
        }

        // Example: "Game" lowers to "game" and becomes "MGC", and the result is aliases.get("MGC")
        // when that is non-empty.
        final String alias = aliases.get(scope);
        if (TextUtils.isEmpty(alias)) {
            CIPSStrategy.isLruCleanEnabled();
            // MGC 未配置重定向时，尝试使用 AccessTracker 提供的分组名
            if ("MGC".equals(scope)) {
                // An empty or absent cache config falls through to "default".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final String cacheConfig = AccessTracker.getCacheConfig();
                    if (!TextUtils.isEmpty(cacheConfig)) {
                        return cacheConfig;
                    }
                }
            }
            return "default";
        }
        return alias;
    }
}
