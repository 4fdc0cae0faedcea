/*
 * Loads native libraries by name, first from what is already on the device and then by downloading
 * the rest. loadSoNames checks each name against the APK's lib entries and loads the packaged ones
 * with SoLoader, falling back to System.loadLibrary; names not found in the APK go to loadSoList.
 * loadSoList loads through DynLoader while DynLoader reports each library available, falling back
 * to System.loadLibrary. It hands the remaining names to DynLoader.toggleDownload with a
 * SoDownloadListener, which calls loadSoList again after a successful download.
 */
package com.sankuai.meituan.mapfoundation.soloader;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.ArrayList;
import java.util.zip.ZipFile;

/**
 * so 文件加载工具类
 */
public final class SoLoaderHelper {

    /**
     * 加载 so
     * 默认使用 DynLoader.load
     * 加载失败使用 System.loadLibrary
     * 本地不可用时从服务端下载
     *
     * @param soList       so 名如: "algo"
     * @param loadCallback so 文件加载回调
     * @return 本地 so 文件已加载 true，否则 false; 异步加载时同步返回 false, 加载结果需依赖 loadCallback 回调
     */
    public static boolean loadSoList(final ArrayList soList, final LoadCallback loadCallback) {
        LogCenter.log("DynLoader load so [" + soList + "]");

        // The list is consumed from the front: each loaded name is removed, so the caller's list
        // is modified, and after the loop it holds only names that were not available.
        while (soList.size() > 0) {
            String s = (String) soList.get(0);
            boolean available;
            // With an app context, the context-taking overload checks availability; both overloads
            // get type 1, which the log text calls Type_LIB.
            if (com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext() != null) {
                available = DynLoader.available(com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext(), s, 1);
                LogCenter.log("DynLoader load so [" + s
                        + "], judge so by DynLoader.available(context, name, Type_LIB), available = " + available);
            } else {
                available = DynLoader.available(s, 1);
                LogCenter.log("DynLoader load so [" + s
                        + "], judge so by DynLoader.available(name, Type_LIB), available = " + available);
            }
            // The first unavailable name ends the loop, so it and every name after it go to
            // download. E.g. with ["a","b","c"] and "b" missing, "a" loads and is removed, the
            // loop stops at "b", and ["b","c"] are downloaded.
            if (!available) {
                break;
            }
            boolean status = DynLoader.load(s);
            if (!status) {
                LogCenter.log("DynLoader load so [" + s
                        + "], load failed! try to load by System API");
                // System.loadLibrary signals failure by throwing an Error such as
                // UnsatisfiedLinkError, so Errors are what is caught here.
                try {
                    System.loadLibrary(s);
                    status = true;
                } catch (java.lang.Error error) {
                    status = false;
                }
            }
            LogCenter.log("DynLoader load so [" + s + "], status:" + status);
            if (status) {
                // remove(Object) drops the first equal entry, which is the one just read from
                // index 0.
                soList.remove(s);
            } else {
                //本地加载 so 文件加载失败，不回调
                return false;
            }
        }

        // Returning false here means the result arrives later through loadCallback; the same list
        // object goes to the listener, so the retry works on the names that are left.
        if (soList.size() > 0) {
            LogCenter.log("DynLoader load so [" + soList
                    + "], but so file not exist, try to download from server");
            DynParams.Builder builder = new DynParams.Builder();
            builder.setSoFileParams(soList);
            final DynParams params = builder.getParams();
            DynLoader.toggleDownload(
                    new SoDownloadListener(soList, loadCallback),
                    params, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * SoLoader 加载 so
     * 默认使用 SoLoader 加载
     * 加载失败使用 System.loadLibrary
     * apk 中不存在的 so 交由 DynLoader 加载
     *
     * @param soNames so 名如: "algo"
     * @return 全部 so 文件已加载 true，否则 false; 需要异步下载 so 时返回 false
     */
    public static boolean loadSoNames(LoadCallback loadCallback, String... soNames) {
        // An empty argument list makes the result false from the start. allLoaded also gates local
        // loading: after one local load fails, later APK libraries are not attempted.
        boolean allLoaded = soNames.length > 0;

        ArrayList soList = new ArrayList();
        for (String s : soNames) {
            boolean inApk = false;

            if (com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext() != null) {
                ApplicationInfo applicationInfo = com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext().getApplicationInfo();

                if (applicationInfo != null) {
                    try {
                        // The APK is opened as a zip to see whether the library is packaged under
                        // the device's primary ABI directory or under armeabi; e.g. "algo" on
                        // arm64-v8a checks lib/arm64-v8a/libalgo.so, then lib/armeabi/libalgo.so.
                        // Any exception while opening or reading the APK leaves inApk false, so
                        // the name goes to loadSoList.
                        ZipFile zipFile = new ZipFile(applicationInfo.sourceDir);

                        try {
                            inApk = zipFile.getEntry("lib/" + Build.CPU_ABI + "/lib" + s + ".so") != null
                                    || zipFile.getEntry("lib/armeabi/lib" + s + ".so") != null;
                        } finally {
                            try {
                                zipFile.close();
                            } catch (Throwable throwable) {
                                // 关闭失败忽略
                            }
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }

                if (inApk) {
                    boolean attempted = true;
                    boolean loaded;
                    if (allLoaded) {
                        LogCenter.log("Local load so [" + s + "] by SoLoader");
                        try {
                            SoLoader.loadSo(s);
                            loaded = true;
                        } catch (Throwable t) {
                            loaded = false;
                            LogCenter.log("Local load ["
                                    + s + "] failed, function: SoLoader.loadLibraryWithRelink, throwable message: "
                                    + t.getMessage());
                        }
                        // SoLoader failed, so System.loadLibrary gets one more try before this
                        // library counts as failed.
                        if (!loaded) {
                            LogCenter.log("Local load ["
                                    + s + "] by SoLoader load failed! try to load by System API");
                            try {
                                System.loadLibrary(s);
                                loaded = true;
                            } catch (Throwable t) {
                                loaded = false;
                                LogCenter.log("Local load ["
                                        + s + "] failed, function：System.loadLibrary, throwable message: "
                                        + t.getLocalizedMessage());
                            }
                        }
                        LogCenter.log("Local load so [" + s + "], status: " + loaded);
                        // A failed local load sets allLoaded false, which skips local loading for
                        // every later APK library.
                        allLoaded = loaded;
                    } else {
                        attempted = false;
                    }
                    // attempted is false only when loading was skipped because of an earlier
                    // failure, which keeps the result false.
                    if (!attempted) {
                        allLoaded = false;
                    }
                } else {
                    soList.add(s);
                }
            } else {
                // Without an app context the APK cannot be inspected, so every name goes to
                // loadSoList.
                soList.add(s);
            }
        }

        //apk 中不存在的 so，使用 DynLoader 加载
        boolean remoteLoaded = true;
        // The download path runs even after a local failure, and its callback fires apart from the
        // value returned here.
        if (soList.size() > 0) {
            remoteLoaded = SoLoaderHelper.loadSoList(soList, loadCallback);
        }

        // The result is true only when every name loaded synchronously; e.g. if "a" loads from the
        // APK and "b" must be downloaded, the result is false and "b"'s outcome comes through
        // loadCallback.
        return allLoaded && remoteLoaded;
    }
}
