/*
 * Downloads a URL into a local file with one shared OkHttp client, refusing to start when the data
 * partition has under 100 MiB free. simpleDownload replaces any existing file, runs a synchronous
 * request and streams the body into the file. It returns false for missing arguments, a
 * non-success status or an absent body, and true once the body has been copied. On an exception
 * the partly written file is deleted and the exception rethrown, and the finally block closes both
 * streams.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class BlobDownLoadUtils {

    private static OkHttpClient client = new OkHttpClient();

    public BlobDownLoadUtils() {}

    private static long getRomSpace() {
        File file = Environment.getDataDirectory();
        StatFs statF = new StatFs(file.getPath());
        long blockSize = statF.getBlockSizeLong();
        long blockCount = statF.getAvailableBlocksLong();
        // Gives the free bytes available on the data partition, computed as block size times
        // available blocks.
        return blockSize * blockCount;

    }

    public static Boolean simpleDownload(String url, File file) throws Exception {

        if (file == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // 100 * 1024 * 1024 is 104,857,600 bytes.
        if (getRomSpace() < 100 * 1024 * 1024) {
            throw new Exception("Rom space is less than 100M");
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }

            byte[] tempBytes = new byte[1024 * 4];
            int readNum;
            inputStream = response.body() != null ? response.body().byteStream() : null;
            if(inputStream != null) {
                outputStream = new FileOutputStream(file);
                // Copies the body in 4 KiB chunks until read returns no more bytes.
                while((readNum = inputStream.read(tempBytes)) > 0){
                    outputStream.write(tempBytes,0,readNum);
                }
                return true;
            }
            return false;
        }catch (Exception e){
            Context context = Horn.context;
            file.delete();
            throw e;
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }catch (Exception exception){
                Context context = Horn.context;
            }
        }
    }
}
