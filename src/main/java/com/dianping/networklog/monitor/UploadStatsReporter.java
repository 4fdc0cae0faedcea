package com.dianping.networklog.monitor;

import java.util.HashMap;

/**
 * Reports the loop-sharding core's uploads to Logan's indicators: the result of a whole send and of
 * each file, with the send type and size in bytes; the value is the server's result code.
 */
public class UploadStatsReporter {

    private static final UploadStatsReporter INSTANCE = new UploadStatsReporter();

    public static UploadStatsReporter getInstance() {
        return INSTANCE;
    }

    public void reportUploadResult(int sendType, int size, int code) {
        report("logan_upload_result", sendType, size, code);
    }

    public void reportFileUpload(int sendType, int size, int code) {
        report("logan_upload_file", sendType, size, code);
    }

    private static void report(String tag, int sendType, int size, int code) {
        HashMap<String, Object> optional = new HashMap<>();
        optional.put("sendType", sendType);
        optional.put("size", size);
        LogReporter.reportIndicator(tag, optional, code);
    }
}
