/*
 * Wraps one named key-value store for i18n settings. The getters for config cache, config version
 * and preferred language tag read the keys that their setters write, and they default to 0, an
 * empty string or false when nothing has been saved. The class also resolves directories under the
 * same storage name and opens app assets through the held context.
 */
package com.rallavik.android.i18n;

import android.content.Context;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.cipstorage.CipStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class I18nPrefs {

    public final Context context;

    public final CipStorage storage;

    public I18nPrefs(Context context) {
        // All keys below live in the "ocean_i18n" store, and getCacheDir uses the same name for
        // its directories.
        storage = CipStorage.getInstance(context, "ocean_i18n");
        this.context = context;
    }

    /**
     * 获取整型配置版本号
     */
    public int getConfigVersion() {
        return storage.getInt("sailor_i18n_config_version", 0);
    }

    public String getPreferLanguageTag() {
        String preferLanguageTag = storage.getString("prefer_language_tag", "");
        DataServiceUtils.logI18nInfo("getPreferLanguageTag: {0}", preferLanguageTag);
        return preferLanguageTag;
    }

    /** 获取缓存的 i18N 配置 */
    public String getConfigCache() {
        return storage.getString("sailor_i18n_config_cache", "");
    }

    /**
     * 读取 prefer_i18n_test 开关
     */
    public boolean isPreferI18nTest() {
        return storage.getBoolean("prefer_i18n_test", false);
    }

    /**
     * 获取指定名称的存储目录，不存在时创建，创建失败返回null
     *
     * @param folderName 目录名
     */
    public File getCacheDir(String folderName) {
        File file = CipStorage.getStorageDir(context, "ocean_i18n", folderName);
        if (!file.exists()) {

            // A missing directory is created together with its parents; null is returned when
            // creation fails, so callers must check before use.
            return file.mkdirs() ? file : null;
        }

        return file;
    }

    /**
     * 读取 assets 文件
     */
    public InputStream openAsset(String name) throws IOException {
        return context.getAssets().open(name);
    }

    /** 保存配置 */
    public void setConfigCache(String configJsonStr) {
        storage.setString("sailor_i18n_config_cache", configJsonStr);
    }

    /** 保存配置版本号 */
    public void setConfigVersion(int version) {
        // The value comes before the key in this call, the reverse of setString.
        storage.setInt(version, "sailor_i18n_config_version");
    }

    /**
     * 保存全局语言
     *
     * @param languageTag 语言 标识
     */
    public void setPreferLanguageTag(String languageTag) {
        DataServiceUtils.logI18nInfo("setPreferLanguageTag lang ：{0} ", languageTag);
        storage.setString("prefer_language_tag", languageTag);
    }

    /**
     * 获取全局语言
     *
     * @param defaultLocale 语言 标识
     */
    public String getPreferLanguageTagOrDefault(String defaultLocale) {
        // Reads the same key as getPreferLanguageTag but returns the given default instead of ""
        // when nothing is stored.
        String languageTag = storage.getString("prefer_language_tag", defaultLocale);
        DataServiceUtils.logI18nInfo("getPreferLanguageTag languageTag ：{0} , defaultLocale ：{1}", languageTag, defaultLocale);
        return languageTag;
    }
}
