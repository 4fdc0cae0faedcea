/*
 * Parses a JSON config and, when it carries the AB-test marker key, works out once at construction
 * whether the experiment still applies. The constructor records the expiry time and whether the
 * running app version is listed, and isExpired combines these with the construction time. Each
 * overridden opt getter checks isExpired on every read. When expired, it returns the "<key>_old"
 * value, or the fallback (null for arrays) if only "<key>_invalid" exists; otherwise it reads the
 * key itself.
 */
package com.dianping.nvnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dianping.monitor.MonitorHelper;

/**
 * 支持AB实验的配置，实验过期或版本不匹配时读取"_old"键的值
 */
public final class ABTestConfig extends JSONObject {

    /**
     * 是否包含ABTest配置
     */
    public boolean hasABTest = false;

    /**
     * 构建时间
     */
    public final long createTime = System.currentTimeMillis();

    /**
     * 版本是否有效
     */
    public boolean versionMatched = false;

    /**
     * 实验过期时间
     */
    public long expireTime;

    @Override
    public final boolean optBoolean(@Nullable String key, boolean fallback) {
        // "_old" is checked before "_invalid"; if the config is expired but neither key exists,
        // the read falls through to the live key below.
        if (isExpired()) {
            if (has(key + "_old")) {
                return super.optBoolean(key + "_old", fallback);
            } else if (has(key + "_invalid")) {
                return fallback;
            }
        }
        return super.optBoolean(key, fallback);
    }

    @Override
    public final int optInt(@Nullable String key, int fallback) {
        // Example: expired with {"timeout": 10, "timeout_old": 5}, optInt("timeout", 0) returns 5;
        // with {"timeout": 10, "timeout_invalid": true} it returns 0.
        if (isExpired()) {
            if (has(key + "_old")) {
                return super.optInt(key + "_old", fallback);
            } else if (has(key + "_invalid")) {
                return fallback;
            }
        }
        return super.optInt(key, fallback);
    }

    @Nullable
    @Override
    public final JSONArray optJSONArray(@Nullable String key) {
        if (isExpired()) {
            if (has(key + "_old")) {
                return super.optJSONArray(key + "_old");
            } else if (has(key + "_invalid")) {
                // An "_invalid" marker makes an expired array read return null, the same result as
                // a missing array.
                return null;
            }
        }
        return super.optJSONArray(key);
    }

    @Override
    public final long optLong(@Nullable String key, long fallback) {
        if (isExpired()) {
            if (has(key + "_old")) {
                return super.optLong(key + "_old", fallback);
            } else if (has(key + "_invalid")) {
                return fallback;
            }
        }
        return super.optLong(key, fallback);
    }

    public ABTestConfig(@NonNull String json) throws JSONException {
        super(json);

        // 是否命中ABTest
        this.hasABTest = has("sharkABTest");

        // Without the marker, hasABTest stays false and isExpired is false, so reads use plain
        // keys. A missing expiry becomes Long.MAX_VALUE, so only a version mismatch can expire
        // such a config.
        if (hasABTest) {
            // 实验过期时间
            expireTime = super.optLong("sharkABTestExpires", Long.MAX_VALUE);

            try {
                // The constructor uses the super getters because hasABTest is already true and
                // versionMatched still false, so the overrides would see isExpired() as true and
                // redirect to "_old" keys.
                final JSONArray array = super.optJSONArray("sharkABTestClientVersion");
                // A missing or non-array version list matches every version; otherwise the current
                // app version must equal one entry exactly.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getString(i).equals(NetworkConfig.getAppVersion())) {
                            versionMatched = true;
                            break;
                        }
                    }
                } else {
                    versionMatched = true;
                }
            } catch (Exception e) {
                MonitorHelper.logWarning("isVersionValid has some error: " + e.getMessage());
                versionMatched = true;
            }
        }
    }

    public final boolean isExpired() {
        // createTime is fixed at construction, so the time check reflects the moment of parsing: a
        // config parsed before its expiry keeps returning live values however long it is held.
        return this.hasABTest && (this.createTime > this.expireTime || !this.versionMatched);
    }
}
