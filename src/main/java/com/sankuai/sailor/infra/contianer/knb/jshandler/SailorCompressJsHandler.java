/*
 * Compresses a local video at a requested quality level for a web page and returns the result as a
 * local id. exec reads sceneToken, videoId and level. isArgsValid rejects any videoId that
 * LocalIdUtils does not accept and any level other than high, medium or low. startCompress
 * resolves the source, picks a timestamped .mp4 in the network cache directory, maps the level to
 * a resolution and passes all of it to VideoCompressor with a CompressCallback. That callback
 * turns the ErrorCode2 into one jsCallback: errCode 0 on success, otherwise -1002 or the
 * compressor's own code and message.
 */
package com.sankuai.sailor.infra.contianer.knb.jshandler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.sailor.infra.contianer.knb.compress.VideoCompressor;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SailorCompressJsHandler extends BaseJsHandler {
    private static final String TAG = "SailorCompressJsHandler";
    /**
     * The only level strings isArgsValid accepts; matching is exact and case-sensitive, so "High"
     * is rejected.
     */
    public interface CompressLevels {
        List<String> levels = Arrays.asList("high", "medium", "low");
    }

    /** Told once when a compression ends: the result's code and message, or null when it threw. */
    public interface CompressCallback {
        void onResult(com.dianping.video.monitor.ErrorCode2 errorCode);
    }

    private boolean isArgsValid(String videoId, String level) {
        if (!LocalIdUtils.isValid(videoId)) {
            onTaskFail(-1001, "videoPath is invalid:" + videoId);
            return false;
        }
        // optString returns an empty string for a missing key, so an absent level fails here with
        // -1001.
        if (TextUtils.isEmpty(level) || !CompressLevels.levels.contains(level)) {
            onTaskFail(-1001, "level is invalid:" + level);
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
    private void onTaskSuccess(File outputFile, String level) {
        JSONObject res;
        try {
            // The output is returned as a local id rather than a path, together with the level
            // that was applied.
            String outputPath = new LocalIdUtils.Builder(outputFile.getAbsolutePath()).build();
            JSONObject data = new JSONObject().put("outputPath",outputPath).put("level", level);
            res = new JSONObject()
                    .put("data", data)
                    .put("errCode", 0);
            jsCallback(res);
        } catch (JSONException e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "onTaskSuccess", e);
        }

    }

    /**
     * Maps a level to the resolution handed to VideoCompressor; for example, "medium" gives 720.
     * Only levels that passed isArgsValid reach here.
     */
    private int parseResolution(String level) {
        int res;
        switch (level) {
            case "high":
                res = 1080;
                break;
            case "medium":
                res = 720;
                break;
            case "low":
                res = 480;
                break;
            default:
                res = 540;
                break;
        }
        return res;
    }


    private void startCompress(String videoId, String sceneToken, String level) {
        Context context = jsHost().getContext();
        if (context == null) {
            onTaskFail(-1001, "context is null");
            return;
        }
        // Only a null file is rejected; the source length is not checked before compressing.
        File srcFile = LocalIdUtils.getFile(videoId, "");
        if (srcFile == null) {
            onTaskFail(-1001, "parse srcFile failed");
            return;
        }
        // The level and millisecond time in the name keep separate runs from overwriting each
        // other, giving names such as compress_low_<millis>.mp4.
        String outputFileName = "compress_" + level + "_" + System.currentTimeMillis() + ".mp4";
        final File outputFile = new File(com.dianping.nvnetwork.NVUtils.getCacheDirPath(context) + File.separator, outputFileName);
        int resolution = parseResolution(level);
        // Captured before the call so the callback can log elapsed time; the callback also
        // captures srcFile, outputFile and level.
        long startCompress = System.currentTimeMillis();
        VideoCompressor.compressVideo(srcFile.getAbsolutePath(), outputFile.getAbsolutePath(), resolution, sceneToken, context, new CompressCallback() {
            @Override
            public void onResult(com.dianping.video.monitor.ErrorCode2 errorCode) {
                // A null code means the compression threw (see CompressCallback), and the page is
                // told -1002.
                if (errorCode == null) {
                    onTaskFail(-1002, "compress fail");
                } else if (errorCode.getCode() == 200 && outputFile.exists()) {
                    onTaskSuccess(outputFile, level);
                    // Elapsed milliseconds are divided by 1000f, so 2500 ms logs 2.5s. Sizes are
                    // bytes divided by 1024 twice, so 5242880 bytes logs 5.0MB. This logging runs
                    // after the page has been answered.
                    float costTime = (System.currentTimeMillis() - startCompress) / 1000f;
                    float outputSize = (outputFile.length() / 1024f) / 1024f;
                    float inputSize = (srcFile.length() / 1024f) / 1024f;
                    com.dianping.codelog.Utils.SLLogger.warn(TAG, "compress cost time: " + costTime + "s, size " + inputSize + "->" + outputSize + "MB,level:" + level);
                } else {
                    onTaskFail(errorCode.getCode(), errorCode.getMessage());
                }
            }
        });
    }

    @Override
    public void exec() {
        // sceneToken is not validated; when absent it reaches VideoCompressor as an empty string.
        String sceneToken = jsBean().argsJson.optString("sceneToken");
        String videoId = jsBean().argsJson.optString("videoId");
        String level = jsBean().argsJson.optString("level");
        if (!isArgsValid(videoId, level)) return;
        startCompress(videoId, sceneToken, level);
    }

    @Override
    public String getSignature() {
        return "K/vyjbAWH1DxAh28hgc/wVr8/LIMYhgJEkt+b0eJMbSVSMFTBI/fxclRg4rA5OoP0xDkzP95Z5uULLLsWL0abA==";
    }

}
