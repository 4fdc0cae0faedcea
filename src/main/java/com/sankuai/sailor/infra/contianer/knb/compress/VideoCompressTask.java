/*
 * Runs one video job off the main thread. doInBackground passes the CompressParams fields to f.g,
 * logs the returned code and message, and onPostExecute hands the result to the callback on the
 * main thread. A thrown exception is logged and becomes a null result, so callbacks must accept
 * null.
 */
package com.sankuai.sailor.infra.contianer.knb.compress;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.f;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.video.monitor.ErrorCode2;
import com.sankuai.sailor.infra.contianer.knb.jshandler.SailorCompressJsHandler;

public final class VideoCompressTask extends AsyncTask<Float, Float, ErrorCode2> {
    public final Context context;
    public final CompressParams params;
    public final SailorCompressJsHandler.CompressCallback callback;

    public VideoCompressTask(Context context, CompressParams params, SailorCompressJsHandler.CompressCallback callback) {
        // Keeping the application context stops a running task from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final ErrorCode2 doInBackground(Float... l) {
        try {
            ErrorCode2 errorCode = f.g(context,
                    params.quality,
                    params.sourcePath,
                    params.outputPath,
                    params.fileName);

            SailorUtils.logWarnWithTagCopy("VideoCompressTask", "state:" + errorCode.getCode() + " msg:" + errorCode.getMessage());
            return errorCode;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("VideoCompressTask", "Video compression failed", e);
        }
        return null;
    }

    @Override
    public final void onPostExecute(ErrorCode2 result) {
        super.onPostExecute(result);
        // With a null callback the task still runs, but its result is discarded.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public final void onProgressUpdate(Float... progress) {
        super.onProgressUpdate(progress);
        if (callback != null) {
            // 当前进度
            float currentProgress = progress[0];
        }
    }

    /**
     * Immutable bundle of the job's inputs, set once in the constructor.
     */
    public static final class CompressParams {
        public final String sourcePath;
        public final String outputPath;
        public final int quality;
        public final String fileName;

        public CompressParams(String sourcePath, String outputPath, int quality, String fileName) {
            this.sourcePath = sourcePath;
            this.outputPath = outputPath;
            this.quality = quality;
            this.fileName = fileName;
        }
    }

}
