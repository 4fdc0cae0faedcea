/*
 * Holds translated text packages for one project and namespace, keyed by locale, and resolves keys
 * against them. loadPackages fills a locale from memory, then a cached string.json on disk, then a
 * bundled asset, and keeps the asset only when its version is higher; getOrLoadPackages calls it
 * whenever the in-memory map lacks the locale. updatePackages, meant for a worker thread, asks the
 * server for version data, queues fetches of newer packages on updateExecutor, waits for them and
 * merges the results into the packages field. lookup records a key-use report when reporting is
 * on, reads the value for a locale, falls back to the default locale and then to the caller's
 * default text, and fills template parameters with ICU MessageFormat. Every translate method hands
 * off to AopHelper.translate with either the current locale or a given one.
 */
package com.rallavik.android.i18n.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.ibm.icu.text.MessageFormat;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.I18nPrefs;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.PackageVersionResponse.VersionData;
import com.rallavik.android.i18n.client.model.SLTextReplaceRule;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.client.service.I18nApi;
import com.rallavik.android.i18n.enums.I18nEnv;
import com.rallavik.android.i18n.keyReport.KeyReportStore;
import com.rallavik.android.i18n.monitor.PackageUpdateMonitor;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TextPackageManager {

    /**
     * Static, so every manager instance shares these executors.
     */
    public static final ThreadPoolExecutor serialExecutor;
    public static final ThreadPoolExecutor updateExecutor;
    public static final Gson gson;
    /**
     * Static and shared by all instances; setReplaceRules replaces its whole contents.
     */
    public static final ArrayList replaceRules;
    public static void setReplaceRules(List<SLTextReplaceRule> rules) {
        // A null or empty list is ignored, so the previous rules stay in place rather than being
        // cleared.
        if (rules != null && !rules.isEmpty()) {
            TextPackageManager.replaceRules.clear();
            TextPackageManager.replaceRules.addAll(rules);
        }
    }

    public final String name;
    public final I18nEnv environment;
    /**
     * Always I18nEnvironment.DEFAULT; getValues and lookup retry with it when a locale has no
     * package or no key.
     */
    public final I18nEnvironment fallbackLocale;
    public final String namespaceId;
    public final String projectId;
    /**
     * Null until getOrLoadPackages or updatePackages first assigns it; both store a
     * ConcurrentHashMap keyed by locale.
     */
    public Map<I18nEnvironment, TextPackage> packages;

    public TextPackageManager(String projectId, String namespaceId) {
        // Defaults to no name and the Product environment, so the "package" version type is
        // requested.
        this(projectId, namespaceId, null, I18nEnv.Product);
    }

    public TextPackageManager(String projectId, String namespaceId, String name, I18nEnv environment) {
        this.fallbackLocale = I18nEnvironment.DEFAULT;
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.name = name;
        this.environment = environment;
    }

    static {
        // Core size zero lets idle threads end after one minute, so no thread stays alive between
        // updates.
        updateExecutor = new ThreadPoolExecutor(0, 4, 1L, TimeUnit.MINUTES, new LinkedBlockingDeque());
        serialExecutor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.MINUTES, new LinkedBlockingDeque());
        gson = new Gson();
        replaceRules = new ArrayList();
    }

    /**
     * 加载语言包: 依次取内存、本地磁盘缓存、APK 内置资源
     */
    public final Map<I18nEnvironment, TextPackage> loadPackages(I18nEnvironment locale) {
        // A null locale is the only case where this returns null.
        if (locale == null) {
            DataServiceUtils.logI18nDebug("获取缓存资源解析异常, 语言为空");
            return null;
        }

        String localeTag = locale.getLocale().toLanguageTag();
        // When the field is null a fresh map is built and returned but not stored here;
        // getOrLoadPackages stores it. When the field exists, it is filled in place.
        Map<I18nEnvironment, TextPackage> packages = this.packages;
        if (packages == null) {
            packages = new ConcurrentHashMap<>();
        }

        // A memory hit returns before any disk or asset read.
        if (packages.containsKey(locale)) {
            DataServiceUtils.logI18nInfo("获取内存语言资源成功, locale: {0}, name: {1}", localeTag, name);
            return packages;
        }

        I18nPrefs manager = I18nEnvironment.getManager();
        File cacheDir = manager.getCacheDir(this.namespaceId);

        // The cache path is cacheDir/<language tag>/string.json, for example
        // cacheDir/en-US/string.json.
        File localeDir = new File(cacheDir, localeTag);
        File stringFile = new File(localeDir, "string.json");
        if (stringFile.exists()) {
            try (Reader reader = new FileReader(stringFile)) {
                TextPackage textPackage = gson.fromJson(reader, TextPackage.class);
                packages.put(locale, textPackage);
                DataServiceUtils.logI18nInfo("获取本地磁盘语言资源成功, locale: {0}, name: {1}", localeTag, name);
            } catch (Exception e) {
                // A read or parse failure only logs, so the bundled asset is still tried.
                DataServiceUtils.logI18nWarning("缓存资源解析异常", e);
            }
        }

        // Asset path is namespaceId/<language tag>/string.json; a missing asset throws into the
        // catch below and is only logged.
        try (InputStream stream = I18nEnvironment.getManager().openAsset(this.namespaceId + '/' + locale.getLocale().toLanguageTag() + "/string.json");) {
            TextPackage textPackage = gson.fromJson(new InputStreamReader(stream), TextPackage.class);
            if (packages.containsKey(locale)) {
                TextPackage tp = packages.get(locale);
                // The asset replaces the disk copy only if strictly newer: disk 5 and asset 3
                // keeps disk, and equal versions also keep disk.
                if (textPackage.getVersion() > tp.getVersion()) {
                    packages.put(locale, textPackage);
                }
            } else {
                packages.put(locale, textPackage);
            }
            DataServiceUtils.logI18nInfo("获取APK内置语言资源成功, locale: {0}, name: {1}", localeTag, name);
        } catch (Exception e) {
            DataServiceUtils.logI18nWarning("内置资源解析异常", e);
        }

        // Returned even when neither source supplied the locale, so callers must null-check
        // get(locale).
        return packages;
    }

    @WorkerThread
    public final void updatePackages(Context context) {
        Map<I18nEnvironment, TextPackage> packages = new ConcurrentHashMap<>();
        // Without a network the method returns early and leaves the packages field untouched.
        if (!MapiUtils.isNetworkConnected(context)) {
            DataServiceUtils.logI18nDebug("网络未连接，无法更新I18n最新资源");
            return;
        }

        String type = "package";
        // The Test environment asks for "package_test"; any other environment asks for "package".
        if (environment == I18nEnv.Test) {
            type = "package_test";
        }

        VersionData packageData = null;
        Object url = null;
        try {
            Call<I18nBaseResponse<VersionData>> versionData = I18nManager.getInstance()
                    .createService(I18nApi.class)
                    .getVersionData(type, this.projectId, this.namespaceId, null, I18nFacade.getRegion(),
                            I18nFacade.getCityId(), I18nFacade.getAppId());
            // Captured before execute so the failure log below can include it; it stays null if
            // building the call throws.
            url = versionData.request().url();
            Response<I18nBaseResponse<VersionData>> resp = versionData.execute();
            if (HttpURLConnection.HTTP_OK != resp.b()) {
                DataServiceUtils.logI18nDebug("网络请求异常, http code: {0}, url: {1}", resp.b(), url);
            } else {
                I18nBaseResponse<VersionData> body = resp.a();
                if (body == null) {
                    DataServiceUtils.logI18nDebug("后端服务故障: body 为空");
                } else {
                    // Only a successful body supplies data; otherwise packageData stays null and
                    // the check below ends the method.
                    if (body.isSuccess()) {
                        packageData = body.data;
                    } else {
                        String msg = body.msg;
                        DataServiceUtils.logI18nDebug("后端服务故障, err msg: {0}", msg);
                    }
                }
            }
        } catch (Exception e) {
            DataServiceUtils.logI18nWarning("网络请求异常, url: {0}", e, url);
        }

        // No data means no change to the packages field; previously loaded packages remain.
        if (packageData == null || packageData.packages == null || packageData.packages.isEmpty()) {
            return;
        }
        ArrayList<FutureTask<TextPackage>> futureTasks = new ArrayList<>();
        for (TextPackage tp : packageData.packages) {
            I18nEnvironment locale = I18nEnvironment.create(tp.getLocale());

            boolean nonExist = false;

            // Goes through loadPackages, so a locale missing from memory is first read from disk
            // or assets before comparing versions.
            Map<I18nEnvironment, TextPackage> loaded = loadPackages(locale);
            TextPackage current = null;
            if (loaded == null) {
                nonExist = true;
            } else {
                current = loaded.get(locale);
                // Fetch when nothing is loaded or the server version is strictly higher: local 3
                // with server 4 fetches, 4 with 4 keeps the current package.
                nonExist = current == null || tp.getVersion() > current.getVersion();
            }

            PackageUpdateMonitor monitor = new PackageUpdateMonitor(projectId, this.namespaceId, name, tp);
            if (nonExist) {
                FutureTask<TextPackage> task = new FutureTask<>(new PackageFetchTask(this, tp, monitor));
                DataServiceUtils.logI18nInfo("开始更新语言包: locale: {0}, url: {1}", tp.getLocale(), tp.getUrl());
                updateExecutor.execute(task);
                futureTasks.add(task);
            } else {
                DataServiceUtils.logI18nInfo("当前语言包已最新，无需更新: locale: {0}, url: {1}", tp.getLocale(), tp.getUrl());
                // Up-to-date packages are also copied into the local map so the final merge
                // carries them along.
                packages.put(locale, current);
                monitor.onLatest();
            }
        }

        for (FutureTask<TextPackage> packageTask : futureTasks) {
            try {
                // Blocks until each queued fetch ends; a failed or interrupted task is skipped and
                // the remaining tasks are still awaited.
                TextPackage textPackage = packageTask.get();
                if (textPackage != null) {
                    // Keyed by the locale inside the returned package, not by the one requested.
                    I18nEnvironment locale = I18nEnvironment.create(textPackage.getLocale());
                    packages.put(locale, textPackage);
                }
                DataServiceUtils.logI18nInfo("更新资源包全部完成");
            } catch (ExecutionException | InterruptedException e) {
                DataServiceUtils.logI18nDebug("更新资源包异常");
            }
        }
        // The updated packages take the place of the loaded ones.
        synchronized (this) {
            // putAll overwrites updated locales but keeps locales the server did not list.
            if (this.packages == null) {
                this.packages = packages;
            } else {
                this.packages.putAll(packages);
            }
        }
    }

    /**
     * 翻译
     *
     * @param keyName 原文
     * @return 翻译后文案
     */
    public String translate(String keyName) {
        return AopHelper.translate(this, keyName, null, I18nEnvironment.getCurrent(), null);
    }

    /**
     * 翻译, 带兜底文案 theDefaultValue
     */
    public String translateOrDefault(String keyName, @Nullable String theDefaultValue) {
        return AopHelper.translate(this, keyName, null, I18nEnvironment.getCurrent(), theDefaultValue);
    }

    /**
     * 翻译指定语言
     */
    public String translateIn(String keyName, I18nEnvironment locale) {
        return AopHelper.translate(this, keyName, null, locale, null);
    }

    /**
     * 翻译指定语言, 带兜底文案 theDefaultValue
     */
    public String translateWithDefault(String keyName, I18nEnvironment locale, @Nullable String theDefaultValue) {
        return AopHelper.translate(this, keyName, null, locale, theDefaultValue);
    }

    /**
     * 翻译
     *
     * @param keyName 原文
     * @return 翻译后文案
     */
    public String translate(String keyName, TemplateParams params) {
        return AopHelper.translate(this, keyName, params, I18nEnvironment.getCurrent(), null);
    }

    /**
     * 获取当前语言的全部 k/v
     */
    public Map<String, String> getDefaultValues() {
        // Uses the current locale, with the same fallback as getValues.
        return getValues(I18nEnvironment.getCurrent());
    }

    /**
     * 获取指定语言的全部 k/v, 语言包缺失时取兜底语言
     */
    public Map<String, String> getValues(I18nEnvironment locale) {
        // Mode 2 only turns on the debug log when the locale has to be reloaded.
        Map<I18nEnvironment, TextPackage> map = getOrLoadPackages(locale, 2);
        TextPackage tp = null;
        if (map != null) {
            tp = map.get(locale);
        }

        I18nEnvironment fallbackLocale = this.fallbackLocale;

        if (tp == null) {
            // Recurses once into the fallback locale; if that is also missing, or the locale
            // already is the fallback, a new empty map is returned.
            return !fallbackLocale.equals(locale) ? getValues(fallbackLocale) : new HashMap<>();
        } else {
            // An empty package also yields a new empty map instead of its key/value map.
            return !tp.isEmpty() ? tp.getKv() : new HashMap<>();
        }
    }

    /**
     * Returns null when no package for the locale could be loaded.
     */
    public synchronized TextPackage getPackage(I18nEnvironment locale) {
        Map<I18nEnvironment, TextPackage> map = getOrLoadPackages(locale, 2);
        return map.get(locale);
    }

    /**
     * buildOrTranslate only gates the debug log; any value other than 2 loads silently.
     * Synchronized so the field swap below is not interleaved with another load.
     */
    public synchronized Map<I18nEnvironment, TextPackage> getOrLoadPackages(I18nEnvironment locale, int buildOrTranslate) {
        Map<I18nEnvironment, TextPackage> packages = this.packages;
        if (packages == null || !packages.containsKey(locale)) {
            if (buildOrTranslate == 2) {
                DataServiceUtils.logI18nDebug("当前语言对应的语言包为空，尝试从缓存重新获取, locale: {0}, name: {1}", locale, name);
            }
            Map<I18nEnvironment, TextPackage> localPackages = loadPackages(locale);
            // When the field already existed this is the same map, now filled in place; when it
            // was null the new map becomes the field.
            this.packages = localPackages;
            return localPackages;
        }
        return this.packages;
    }

    /**
     * @param keyName         原文
     * @param theDefaultValue 兜底文案
     * @return 命中则返回译文, 否则返回兜底文案 theDefaultValue
     */
    public String lookup(String keyName, @Nullable TemplateParams params, I18nEnvironment locale,
                         String theDefaultValue) {
        // Each call reports one use: a count list [1, 0, 0] for this key under its language tag,
        // merged into the store.
        if (KeyReportStore.getInstance().isEnabled()) {
            String localeTag = locale.getLocale().toLanguageTag();
            // An anonymous HashMap subclass whose initializer fills the report; missing ids are
            // reported as empty strings.
            HashMap<String, Object> report = new HashMap<String, Object>() {
                {
                    String tmp = TextPackageManager.this.namespaceId;
                    put("namespaceId", tmp != null ? tmp : "");
                    tmp = TextPackageManager.this.projectId;
                    put("projectId", tmp != null ? tmp : "");
                    LocaleKeyCountMap localeKeyCountMap = new LocaleKeyCountMap();
                    KeyCountMap keyCount = new KeyCountMap();
                    keyCount.put(keyName, Arrays.asList(1, 0, 0));
                    localeKeyCountMap.put(localeTag, keyCount);
                    put("keyCount", localeKeyCountMap);
                }
            };
            KeyReportStore.getInstance().mergeReport(report);
        }
        Map<I18nEnvironment, TextPackage> packages = getOrLoadPackages(locale, 2);

        TextPackage tp = null;
        if (packages != null) {
            tp = packages.get(locale);
        }

        I18nEnvironment fallbackLocale = this.fallbackLocale;
        if (tp == null) {
            // A missing package goes back through AopHelper.translate with the fallback locale; at
            // the fallback locale itself it ends here.
            if (!fallbackLocale.equals(locale)) {
                return AopHelper.translate(this, keyName, params, fallbackLocale, theDefaultValue);
            }
            // A null or empty default becomes "", so lookup never returns null on a miss.
            return TextUtils.isEmpty(theDefaultValue) ? "" : theDefaultValue;
        }

        String value = tp.getValue(keyName);
        // A missing key follows the same fallback path as a missing package.
        if (value == null) {
            if (!fallbackLocale.equals(locale)) {
                return AopHelper.translate(this, keyName, params, fallbackLocale, theDefaultValue);
            }
            return TextUtils.isEmpty(theDefaultValue) ? "" : theDefaultValue;
        }

        // Without parameters the raw value is returned, so any braces in it stay unformatted.
        if (params == null) {
            return value;
        }

        HashMap<String, String> p = params.params;
        if (p == null || p.isEmpty()) {
            return value;
        }
        // Named arguments are filled from the map: value "Hi {name}" with name=Ana formats to "Hi
        // Ana", using the locale for numbers and dates.
        MessageFormat temp = new MessageFormat(value, locale.getLocale());
        return temp.format(params.params);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass instead of instanceof, so only exact TextPackageManager instances can be
        // equal.
        if (obj == null || TextPackageManager.class != obj.getClass()) {
            return false;
        }
        TextPackageManager temp = (TextPackageManager) obj;
        // Only projectId and namespaceId count; name, environment and loaded packages are ignored.
        return this.projectId.equals(temp.projectId) && this.namespaceId.equals(temp.namespaceId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping the equals/hashCode contract for use
        // as map keys.
        return Objects.hash(this.projectId, this.namespaceId);
    }
}
