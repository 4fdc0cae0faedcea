/*
 * Wraps a file in a progress-reporting body and places it as the only part, named file, of a
 * multipart/form-data body.
 */
package com.sankuai.statictunnel.upload;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class UploadBodyFactory {
    public static MultipartBody create(String filePath, String contentType, TunnelConfig config, FileRequestBody.ProgressListener listener) {
        final File file = new File(filePath);
        final RequestBody requestBody = new FileRequestBody(filePath, contentType, config, listener);
        final MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        String filename;
        try {
            // URL-encodes the file name as UTF-8, so "my photo.jpg" becomes "my+photo.jpg"; if
            // that charset were unsupported, the name's hash code is used instead.
            filename = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            filename = String.valueOf(file.getName().hashCode());
        }
        multipartBodyBuilder.addFormDataPart("file", filename, requestBody);
        multipartBodyBuilder.setType(MultipartBody.FORM);
        return multipartBodyBuilder.build();
    }
}
