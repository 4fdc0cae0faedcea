/*
 * Static helpers for the passport layer: request and response timing reports, URI parsing,
 * shared-file path mapping, Pike logging and the logout flow. Most account data (package name,
 * provider string, token) comes from one cached IPassportOperationProvider that
 * getOperationProvider loads lazily. parseUri feeds toHostPath, and both feed tryToLogout.
 * tryToLogout also asks StandardHornConfig whether the logout dialog should be hidden for the
 * calling URL.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ValueStringAndStackSteps;
import androidx.camera.video.BuilderAndListSteps;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.NetworkConfig;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PassportUtils {

    /**
     * Cached provider. It is set on the first successful service lookup. While it stays null, each
     * getOperationProvider call runs the lookup again.
     */
    public static IPassportOperationProvider operationProvider;

    /**
     * start is a System.nanoTime() value. Dividing the elapsed nanoseconds by 1,000,000.0 gives
     * fractional milliseconds, so 2,500,000 ns reports as 2.5. A Request object is labelled 长链 and
     * anything else 短链.
     */
    public static void reportRequestTime(Object request, long start, boolean isOld, String host, long time) {
        String passportType = "短链";
        if (request instanceof Request) {
            passportType = "长链";
        }
        RequestMonitor.reportPluginTime(isOld, (System.nanoTime() - start) / 1000000., passportType, host, time);
    }

    /**
     * Same timing conversion; response being a NetworkResponse gets the 长链 label.
     */
    public static void reportResponseTime(long start, Object response, String url, boolean isOld) {
        String passportType = "短链";
        if (response instanceof NetworkResponse) {
            passportType = "长链";
        }
        RequestMonitor.reportResponsePluginTime(url, (System.nanoTime() - start) / 1000000., isOld, passportType);
    }

    /**
     * 调试模式下遍历日志内容，当前不做任何输出
     *
     * @param tag  tag
     * @param msgs msgs
     */
    public static void debugLog(String tag, String... msgs) {
        if (NetworkConfig.isDebug()) {
            for (String msg : msgs) {
            }
        }
    }

    /**
     * Returns an empty string rather than null when no provider is available. The same holds for
     * getProviderString and getUserToken.
     */
    public static String getPackageName() {
        IPassportOperationProvider provider = getOperationProvider();
        return provider != null ? provider.getPackageName() : "";
    }

    /**
     * 将 msifile://shared_ 开头的地址映射为本地 shared 目录下的文件路径
     *
     * @param context context
     * @param url     原始地址
     * @return 映射后的本地路径，无法映射时返回null
     */
    public static String getSharedFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 去掉 "msifile://shared_" 前缀
        String relativePath = url.substring(17);
        if (TextUtils.isEmpty(relativePath)) {
            com.meituan.msi.log.MsiLog.log("SharedChannelUtils: relative path is empty after removing prefix");
            return null;
        }
        // The target folder is <cache dir>/shared. It is created on demand so that the containment
        // check below can canonicalize it.
        String baseDir = com.dianping.video.model.AppUtils2.getCacheDirPath(context) + "/";
        String separator = File.separator;
        File sharedDir = new File(android.support.v4.media.BuilderText.appendTwo(BuilderAndListSteps.builderOf(baseDir), separator, "shared"));
        if (!sharedDir.exists() || !sharedDir.isDirectory()) {
            sharedDir.mkdirs();
        }
        String mappedPath = androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(sharedDir.getAbsolutePath() + separator, separator, relativePath);
        if (!isInsideDir(sharedDir, mappedPath)) {
            com.meituan.msi.log.MsiLog.log("SharedChannelUtils: mapped path is outside shared dir: " + url);
            return null;
        }
        com.meituan.msi.log.MsiLog.log("SharedChannelUtils: mapped path: " + url + " -> " + mappedPath);
        return mappedPath;
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The target counts as inside when
     * it equals the directory or starts with the directory plus a separator. The separator stops a
     * sibling such as /shared2 from matching /shared. Any IOException is treated as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getProviderString() {
        IPassportOperationProvider provider = getOperationProvider();
        return provider != null ? provider.getProviderString() : "";
    }

    public static String getUserToken() {
        IPassportOperationProvider provider = getOperationProvider();
        return provider != null ? provider.getToken() : "";
    }

    public static String getStackTraceString(Throwable tr) {
        return com.dianping.codelog.Utils.CodelogUtils.stackTraceToString(tr);
    }

    /**
     * 解析url为URI，未关闭优化时先去掉query部分，解析失败时上报
     */
    public static URI parseUri(String url) {
        // The message defaults to -999 and the source label to originalSource. Both are reported
        // only when parsing yields no URI.
        URI uri = null;
        String message = "-999";
        String source = "originalSource";
        String betterUrl = url;
        if (!StdMonitorHornUtils.isBetterCostTimeDisabled() && !TextUtils.isEmpty(url)) {
            int index = url.indexOf('?');
            if (index != -1) {
                betterUrl = url.substring(0, index);
                source = "betterSource";
            }
        }
        try {
            uri = new URI(betterUrl);
        } catch (Throwable e) {
            message = e.getMessage();
        }
        if (uri == null) {
            RequestMonitor.reportUriParseNull(url, source, message);
        }
        return uri;
    }

    public static IPassportOperationProvider getOperationProvider() {
        if (operationProvider != null) {
            return operationProvider;
        }
        List<IPassportOperationProvider> providers = null;
        try {
            // Only the first implementation registered under this key is used. A lookup exception
            // is treated the same as finding none.
            providers = com.sankuai.meituan.serviceloader.ServiceLoader.loadAll(IPassportOperationProvider.class, "passport.operation.provider");
        } catch (Exception e) {
            providers = null;
        }
        if (!CollectionUtils.isEmpty(providers) && providers.size() > 0) {
            operationProvider = providers.get(0);
        }
        return operationProvider;
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty() || list.size() == 0;
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty() || map.size() == 0;
    }

    /**
     * Loose substring test on a local path. It differs from isSharedFileUrl, which checks the URL
     * scheme prefix.
     */
    public static boolean isSharedDirPath(String path) {
        return !TextUtils.isEmpty(path) && path.contains("msi/shared");
    }

    public static boolean isSharedFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("msifile://shared_");
    }

    /**
     * 调试模式下直接抛出异常，否则写日志
     */
    public static void pikeError(String tag, String msg) {
        // In debug builds the error surfaces as a crash. Otherwise it is only written to Logan
        // through pikeLog.
        if (NetworkConfig.isDebug()) {
            throw new RuntimeException(androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(tag, ": ", msg));
        }
        pikeLog(tag, msg);
    }

    public static void pikeLog(String tag, String msg) {
        if (NetworkConfig.isDebug()) {
            new StringBuilder("Pike/").append(tag);
        }
        Logan.w("Pike/" + tag + " " + msg, 11);
    }

    /**
     * The stack trace is appended after ", ex: " and the whole line goes to Logan with the same
     * level 11 as pikeLog.
     */
    public static void pikeLogException(String tag, String msg, Throwable tr) {
        NetworkConfig.isDebug();
        String stackTrace = com.dianping.codelog.Utils.CodelogUtils.stackTraceToString(tr);
        Logan.w(ValueStringAndStackSteps.builderOf("Pike/", tag, " ", msg, ", ex: ").append(stackTrace).toString(), 11);
    }

    public static Object[] wrapArgs1(Object note) {
        return new Object[]{note};
    }

    public static Object[] wrapArgs2(Object note, Object args1) {
        return new Object[]{note, args1};
    }

    /**
     * url转域名加路径
     *
     * @param url 链接url
     * @return 域名加路径
     */
    public static String toHostPath(String url) {
        URI uri = parseUri(url);
        if (uri == null) {
            return url;
        }
        return androidx.camera.core.StringConcatSteps.concat(uri.getHost(), uri.getPath());
    }


    /**
     * Opens the system share chooser with plain text. It does nothing for empty text or a null
     * context.
     */
    public static void shareText(Context activity, String text) {
        if (!TextUtils.isEmpty(text) && activity != null) {
            Intent textIntent = new Intent();
            textIntent.setAction(Intent.ACTION_SEND);
            textIntent.putExtra(Intent.EXTRA_TEXT, text);
            textIntent.setType("text/plain");
            activity.startActivity(Intent.createChooser(textIntent, ""));
        }
    }


    /**
     * 尝试退出。
     *
     * @param msg  错误消息
     * @param code 错误code
     * @param url  调用链接
     * @return 执行logout且未隐藏退出弹框时返回true
     */
    public synchronized static boolean tryToLogout(String url, String code, String msg) {
        PassportLogger.logWarning("InterceptorUtils.tryToLogout", ",url = " + url, ",errorCode = " + code);
        String token = PassportUtils.getUserToken();
        if (!(TextUtils.isEmpty(token))) {
            RequestMonitor.reportLogout(toHostPath(url), code, msg);
            HashMap<String, String> msiParams = new HashMap<>();
            msiParams.put("is_mtcp_logout", "1");
            // A code that does not parse as an int is passed to the provider as -999.
            int errorCode = NumberUtils.parseInt(code, -999);
            long beginTime = System.currentTimeMillis();
            IPassportOperationProvider provider = getOperationProvider();
            if (provider != null) {
                provider.logout(errorCode, url);
            }
            // The provider logout always runs first. The dialog is shown only when the Horn config
            // does not hide it for this URL, and that is the only case that returns true.
            if (!StandardHornConfig.shouldHideLogoutDialog(url)) {
                int dialogErrorCode = NumberUtils.parseInt(code, -999);
                IPassportOperationProvider dialogProvider = getOperationProvider();
                if (dialogProvider != null) {
                    dialogProvider.showLogoutDialog(dialogErrorCode);
                }
                return true;
            }
            return false;
        }
        return false;
    }

}
