/*
 * Extracts one frame of a local video for a web page and returns it as a local id. exec reads
 * videoId and index and validates them, then defers saveFrame onto the RxJava io scheduler.
 * saveFrame resolves the video file and picks a timestamped JPEG in the network cache directory.
 * saveVideoFrameToFile then decodes the frame and writes it there. The subscriber judges the
 * written file: a non-empty file goes to onTaskSuccess, an empty file or an error goes to
 * onTaskFail, and a null means saveFrame already reported a failure. Each outcome reaches the page
 * as one jsCallback JSON object carrying errCode.
 */
package com.sankuai.sailor.infra.contianer.knb.jshandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

@Keep
public class GetVideoFrameJsHandler extends BaseJsHandler {

    private static final String TAG = "GetVideoFrameJsHandler";

    /**
     * Reports the first bad argument to the page with code -1001 and returns false so exec can
     * stop; index 0 is accepted and only negative values are rejected.
     */
    private boolean isArgsValid(String videoId, int index) {
        if (!LocalIdUtils.isValid(videoId)) {
            onTaskFail(-1001, "videoPath is empty");
            return false;
        }
        if (index < 0) {
            onTaskFail(-1001, "index is invalid");
            return false;
        }
        return true;
    }

    /**
     * 任务失败回调
     *
     * @param errCode errorCode
     * @param errMsg  errorMsg
     */
    private void onTaskFail(int errCode, @NonNull String errMsg) {
        JSONObject res;
        try {
            // The failure payload holds only errCode and errMsg, with no data field, and the same
            // message is also logged.
            res = new JSONObject()
                    .put("errCode", errCode)
                    .put("errMsg", errMsg);
            jsCallback(res);
            com.dianping.codelog.Utils.SLLogger.warn(TAG, errMsg);
        } catch (JSONException e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "onTaskFail", e);
        }

    }

    /**
     * 任务成功回调
     */
    private void onTaskSuccess(File outputFile) {
        JSONObject res;
        try {
            // The page gets a local id built from the JPEG's absolute path, not the raw path;
            // success is signalled by errCode 0 with that id under data.frame.
            String frame = new LocalIdUtils.Builder(outputFile.getAbsolutePath()).build();
            JSONObject data = new JSONObject().put("frame", frame);
            res = new JSONObject()
                    .put("data", data)
                    .put("errCode", 0);
            jsCallback(res);
        } catch (JSONException e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "onTaskSuccess", e);
        }

    }

    /**
     * Decodes one frame and writes it as a JPEG at quality 90. Every exception is caught and only
     * logged, so callers learn of a failure only from whether outputFile ends up missing or empty.
     */
    private static void saveVideoFrameToFile(String videoPath, File outputFile, int index) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        FileOutputStream out = null;

        try {
            // 设置输入视频文件路径
            retriever.setDataSource(videoPath);

            // getFrameAtIndex needs API 28; on older releases the index argument is ignored and
            // the frame at time 0 is taken instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bitmap = retriever.getFrameAtIndex(index);
            } else {
                bitmap = retriever.getFrameAtTime(0);
            }

            // A null bitmap means no frame could be decoded; no file is created then, which the
            // subscriber sees as length 0.
            if (bitmap != null) {
                // 创建手动输出流并保存Bitmap到文件
                out = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "Error saving video frame to file", e);
        } finally {
            // Frees the native retriever and the output stream whether or not decoding succeeded.
            try {
                retriever.release();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "Error closing FileOutputStream", e);
            }

            // Recycling frees the bitmap's pixel memory at once; by now the compressed bytes are
            // already in the file.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void exec() {
        final String videoId = jsBean().argsJson.optString("videoId");
        // index defaults to 1 when absent, and getFrameAtIndex counts from 0, so a request without
        // it asks for the second frame.
        final int index = jsBean().argsJson.optInt("index", 1);
        if (!isArgsValid(videoId, index)) return;
        // The context is read on the calling thread, before the work moves to the io scheduler.
        final Context context = getContext();
        // saveFrame is deferred so that it runs on the io scheduler.
        Observable.defer(new Func0<Observable<File>>() {
                    @Override
                    public Observable<File> call() {
                        return Observable.just(saveFrame(context, videoId, index));
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only when saveFrame throws past its own checks; the page then
                        // gets -1002.
                        onTaskFail(-1002, "save frame failed");
                    }

                    @Override
                    public void onNext(Object o) {
                        File outputFile = (File) o;
                        if (outputFile == null) {
                            // saveFrame has already reported the failure.
                            return;
                        }
                        // length() is 0 both for a missing file and for an empty one, so any
                        // decode or write failure swallowed by saveVideoFrameToFile ends here.
                        if (outputFile.length() <= 0) {
                            onTaskFail(-1002, "save file failed");
                        } else {
                            onTaskSuccess(outputFile);
                        }

                    }
                });
    }

    @Override
    public String getSignature() {
        return "WU0sXKeEG9GypFk61wX7W9l7LuhVH/ixJgVgn+suOSRg19h4XazVlx4XJhj4OqgNF7phc6cJHyXdedx3j5aQqQ==";
    }

    /**
     * The result may be null; saveFrame checks for that before using it.
     */
    public Context getContext(){
        return jsHost().getContext();
    }

    /**
     * Returns the intended output file, or null after it has already sent a -1001 failure. The
     * returned file may not exist if frame extraction failed, which is why exec checks its length.
     */
    public File saveFrame(Context context, String videoId, int index) {
        if (context == null) {
            onTaskFail(-1001, "context is null");
            return null;
        }
        File file = LocalIdUtils.getFile(videoId, "");
        // A missing or zero-length source is rejected before MediaMetadataRetriever is touched; a
        // null file appears as "null" in the message.
        if (file == null || file.length() <= 0) {
            onTaskFail(-1001, "parse file failed:" + file);
            return null;
        }
        // The millisecond timestamp keeps names distinct across calls, giving names such as
        // frame_<millis>.jpg.
        String imageFileName = "frame_" + System.currentTimeMillis() + ".jpg";
        File outputFile = new File(com.dianping.nvnetwork.NVUtils.getCacheDirPath(getContext()) + File.separator, imageFileName);
        saveVideoFrameToFile(file.getAbsolutePath(), outputFile, index);
        return outputFile;
    }
}
