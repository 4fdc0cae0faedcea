/*
 * Downloads font files by URL into a private fonts folder and records, per family name, where each
 * file was saved. downloadFont fetches the body through the Retrofit service on a background
 * executor. Then, on the main thread, it checks the target path, writes the bytes to a temp file,
 * moves that file to "<family>.ttf" and stores the family-to-path entry in the CipStorage
 * instance. fontExist and getFontPath read that entry back. A shared queue of in-flight URLs keeps
 * the same URL from being fetched twice at once, and the shared retStr carries the failure text
 * from the mapping step to the subscriber.
 */
package com.sankuai.waimai.machpro.module.builtin.font;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.facebook.react.uimanager.c0;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class MPFontInfoManager {

    /**
     * Created eagerly when the class loads, so the folder and storage setup in the constructor
     * runs once, before the first getInstance call returns.
     */
    private static volatile MPFontInfoManager mInstance = new MPFontInfoManager();
    private final FontDownloadService mDownloadService;
    /**
     * Used as a set of URLs that are currently downloading. An entry is added before subscribing
     * and removed in both onNext and onError, so a finished or failed URL can be requested again.
     */
    private final PriorityBlockingQueue<String> downloadingQueue = new PriorityBlockingQueue<>();
    /**
     * Holds the last failure message set inside map; onNext reads it only when the result is
     * false.
     */
    private String retStr = "";
    private final String mFontFolderPath;
    private final CipStorage fileInfoSP;

    private MPFontInfoManager() {
        mDownloadService = buildRetrofit().create(FontDownloadService.class);
        // The folder is created up front so temp files can be moved into it and canonical paths
        // can be compared against it.
        mFontFolderPath = CipStorage.getDirectory(PushLogger.getContext(), "waimai", "daltavo_fonts", Scope.DEFAULT).getAbsolutePath();
        FileUtils.createFolder(mFontFolderPath);
        fileInfoSP = CipStorage.getInstance(PushLogger.getContext(), 1, "waimai_takeout");
    }

    private Retrofit buildRetrofit() {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        // Only a placeholder base; each request supplies its full address through the @Url
        // parameter.
        builder.setBaseUrl("http://fonts.example/");
        builder.setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build();
    }

    public static MPFontInfoManager getInstance() {
        return mInstance;
    }

    /**
     * Compares canonical paths, so forms such as ".." are resolved first. The separator is
     * appended so that a sibling folder such as "daltavo_fonts2" does not pass the prefix test.
     * Example: family "a" gives ".../daltavo_fonts/a.ttf", which passes, while family "../a"
     * resolves to ".../a.ttf" outside the folder and fails.
     */
    private boolean isInFontFolder(String path) throws IOException {
        String folder = new File(mFontFolderPath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(folder.endsWith(File.separator) ? folder : folder + File.separator);
    }

    private boolean save2TempFile(ResponseBody2 body, File file) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // The file must already exist, as File.createTempFile ensures; a null or missing file
            // fails without reading the body.
            if (file == null || !file.exists()) {
                c0.k("临时文件不存在");
                return false;
            }

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            long byteCount = FileSizeUtils.copy(inputStream, outputStream);

            // Forces the written bytes to disk before the length check, so a file reported as
            // saved is fully stored.
            outputStream.getFD().sync();

            // A copy whose byte count differs from the declared content length counts as failure,
            // even though the bytes were written.
            if (byteCount != body.contentLength()) {
                c0.k("网络流保存到文件，长度不相等");
                return false;
            }
            return true;
        } catch (Exception e){
            c0.k("save2TempFile" + e.getMessage());
            return false;
        } finally {
            // Both streams are closed here whether copying returned, failed the length check or
            // threw.
            FileSizeUtils.closeQuietly(inputStream);
            FileSizeUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Only one download per URL runs at a time. The timeout is in seconds. The callback receives
     * success and errorMsg, also when the download fails.
     */
    public void downloadFont(final String url, final String family, final MPJSCallBack callBack, long timeout) {
        Observable<ResponseBody2> observable = mDownloadService.downloadFont(url);
        // A call for a URL already in the queue returns without subscribing, so that call's
        // callback is never invoked.
        if (!downloadingQueue.contains(url)) {
            downloadingQueue.add(url);
            // Fetching runs on the Jarvis default executor. observeOn puts map and the subscriber
            // on the main thread, so the file writing, the move and the storage write run there.
            // The timeout, in seconds, ends in onError if no body arrives in time.
            observable
                    .subscribeOn(rx.schedulers.Schedulers.from(JarvisExecutors.getDefaultExecutor()))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .timeout(timeout, TimeUnit.SECONDS)
                    .map(new Func1<ResponseBody2, Boolean>() {
                        @Override
                        public Boolean call(ResponseBody2 body) {
                            try {
                                // The family name goes straight into the file name, which is why
                                // the path is checked against the folder before anything is
                                // written.
                                String filePath = mFontFolderPath + File.separator + family + ".ttf";

                                if (!isInFontFolder(filePath)) {
                                    retStr = "MachPro字体名称不合法";
                                    return false;
                                }

                                // Writing to a temp file first means an interrupted copy leaves
                                // filePath untouched.
                                File tempFile = File.createTempFile("mach-", ".ttf", FileSizeUtils.getTempDir(PushLogger.getContext()));

                                if (!save2TempFile(body, tempFile)) {
                                    retStr = "MachPro字体临时文件创建失败";
                                    return false;
                                }

                                if (!FileUtils.moveFile(tempFile.getAbsolutePath(), filePath)) {
                                    retStr = "MachPro字体文件移动失败";
                                    return false;
                                }

                                // A new entry is written only after the file has been moved into
                                // place.
                                if (!fileInfoSP.setString(family, filePath)) {
                                    retStr = "MachPro字体SP存储失败";
                                    return false;
                                }

                                return true;
                            } catch (IOException e) {
                                // An IOException from resolving paths or creating the temp file
                                // ends here with false; other exceptions thrown in map reach
                                // onError instead.
                                retStr = "MachPro字体下载失败" + e.getMessage();
                                return false;
                            }
                        }
                    })
                    .subscribe(new rx.Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // allow the same font to be requested again after a failed download
                            downloadingQueue.remove(url);
                            if (callBack != null) {
                                MachMap machMap = new MachMap();
                                machMap.put("success", false);
                                // Network errors, timeouts and uncaught exceptions from map all
                                // arrive here, with the throwable's message appended to the error
                                // text.
                                machMap.put("errorMsg", "MachPro字体下载失败" + e.getMessage());
                                callBack.invoke(machMap);
                            }
                        }

                        @Override
                        public void onNext(Boolean bool) {
                            downloadingQueue.remove(url);
                            if (callBack != null) {
                                MachMap machMap = new MachMap();
                                machMap.put("success", bool);
                                // On false, the text is whichever message map stored in retStr for
                                // this failure.
                                machMap.put("errorMsg", bool ? "字体下载成功" : retStr);
                                callBack.invoke(machMap);
                            }
                        }
                    });
        }
    }

    /**
     * False when no path is recorded for the family. Otherwise returns ErrorMessageAndFileSteps.fileExists on the stored path.
     */
    public boolean fontExist(String family) {
        String name = fileInfoSP.getString(family, "");
        if (!TextUtils.isEmpty(name)) {
            return ErrorMessageAndFileSteps.fileExists(name);
        }
        return false;
    }

    /**
     * Returns the empty string when no path was stored for the family.
     */
    public String getFontPath(String family) {
        return fileInfoSP.getString(family, "");
    }
}
