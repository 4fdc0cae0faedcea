package com.sankuai.meituan.location.collector.io;

import android.util.Log;

import com.sankuai.meituan.location.collector.RequestHeader;
import com.sankuai.meituan.location.collector.utils.CollectUtil;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The collector's FileUploader: POSTs the file's bytes (encoded collect records) to the collect URL
 * that CollectUtil gives; HTTP 200 is a success.
 */
public class HttpFileUploader implements FileUploader {
    private static final int TIMEOUT_MILLIS = 15000;

    @Override
    public UploadResult uploadFile(File needUploadFile) {
        HttpURLConnection connection = null;
        try {
            byte[] body = new byte[(int) needUploadFile.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(needUploadFile))) {
                in.readFully(body);
            }
            connection = (HttpURLConnection) new URL(CollectUtil.getInstance().getCollectUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("sailor-net-flag", RequestHeader.getSailorNetFlag());
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            boolean success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            return new UploadResult(success, success ? body.length : 0);
        } catch (Exception e) {
            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
            return new UploadResult(false, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
