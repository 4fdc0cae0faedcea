/*
 * Downloads one text package as a Callable. It requests the package URL through I18nApi with the
 * region, city id and app id from I18nFacade, unzips the response body, and parses the entry named
 * string.json with TextPackageManager's Gson. Each outcome is reported to the I18nMonitor with its
 * own code. A parsed package with a positive version and some content is handed to a PackageWriter
 * on TextPackageManager.serialExecutor. The parsed package, or null on a fetch or unzip failure,
 * is returned.
 */
package com.rallavik.android.i18n.client;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Response;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.client.service.I18nApi;
import com.rallavik.android.i18n.monitor.I18nMonitor;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class PackageFetchTask implements Callable<TextPackage> {

    public final TextPackageManager manager;

    public final TextPackage textPackage;

    public final I18nMonitor monitor;

    public PackageFetchTask(final TextPackageManager manager, final TextPackage textPackage, final I18nMonitor monitor) {
        this.manager = manager;
        this.textPackage = textPackage;
        this.monitor = monitor;
    }

    @Override
    public TextPackage call() throws Exception {
        TextPackage result = null;
        final String url = this.textPackage.getUrl();
        // An empty or null URL skips the network entirely: only -1020 is reported and null is
        // returned.
        if (TextUtils.isEmpty(url)) {
            monitor.onFetchFailed("-1020");
        } else {
            long startMs = System.currentTimeMillis();
            InputStream bodyIn = null;
            ZipInputStream zipIn = null;
            try {
                // execute() runs the request synchronously on whatever thread runs call.
                final Response<ResponseBody2> execute = I18nManager.getInstance()
                        .createService(I18nApi.class)
                        .getResourceData(url, I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                        .execute();
                if (HttpURLConnection.HTTP_OK == execute.b()) {
                    final ResponseBody2 body = execute.a();
                    if (body != null) {
                        // startMs is reused to hold the elapsed time: a request started at 1000 ms
                        // that has a body at 1350 ms reports 350 to onFetched.
                        startMs = System.currentTimeMillis() - startMs;
                        monitor.onFetched(startMs);
                        boolean parsed = false;
                        try {
                            bodyIn = body.byteStream();
                            zipIn = new ZipInputStream(bodyIn);
                            ZipEntry zipEntry;
                            // Entries are scanned in order until the first one named exactly
                            // string.json; an archive without that entry leaves parsed false and
                            // result null.
                            while ((zipEntry = zipIn.getNextEntry()) != null) {
                                if (zipEntry.getName().equals("string.json")) {
                                    // The reader wraps zipIn, so Gson reads only the data of the
                                    // current entry.
                                    result = TextPackageManager.gson.fromJson(new InputStreamReader(zipIn), TextPackage.class);
                                    monitor.onUnzipped();
                                    parsed = true;
                                    break;
                                }
                            }
                        } catch (final Exception ex) {
                            result = null;
                            monitor.onUnzipFailed("-1040");
                            DataServiceUtils.logI18nWarning("语言包解压异常, url: {0}", ex, url);
                        }
                        if (!parsed) {
                            monitor.onUnzipFailed("-1041");
                            DataServiceUtils.logI18nDebug("语言包解压异常, 返回语言数据为空, url: {0}", url);
                        }
                    } else {
                        monitor.onFetchFailed("-1022");
                        DataServiceUtils.logI18nDebug("后端服务故障: body 为空, url: {0}", url);
                    }
                } else {
                    monitor.onFetchFailed("-1021[" + execute.b() + "]");
                    DataServiceUtils.logI18nDebug("网络请求异常, http code: {0}, url: {1}", execute.b(), url);
                }
            } catch (final Exception ex) {
                // Exceptions from creating or executing the request land here and report -1021
                // without the bracketed status; unzip exceptions are caught by the inner handler
                // and do not reach this one.
                result = null;
                monitor.onFetchFailed("-1021");
                DataServiceUtils.logI18nWarning("网络请求异常, url: {0}", ex, url);
            } finally {
                // Both streams are closed on every path, and a failure while closing is ignored so
                // it cannot replace the returned result.
                try {
                    if (zipIn != null) {
                        zipIn.close();
                    }
                    if (bodyIn != null) {
                        bodyIn.close();
                    }
                } catch (final Exception ignored) {
                }
            }
        }

        if (result != null) {
            // 校验数据合法性
            if (result.getVersion() <= 0) {
                DataServiceUtils.logI18nDebug("无效资源文件, 资源版本号错误, locale: {0}", textPackage.locale);
                monitor.onSaveFailed("-1014");
            } else if (result.isEmpty()) {
                DataServiceUtils.logI18nDebug("无效资源文件, 资源为空, locale: {0}", textPackage.locale);
                monitor.onSaveFailed("-1015");
            } else {
                // The write is queued, not performed here, so a later save failure reaches only
                // the monitor while call still returns the parsed package.
                TextPackageManager.serialExecutor.execute(new PackageWriter(manager.namespaceId, textPackage.getLocale(), result, monitor));
            }
        }
        return result;
    }
}
