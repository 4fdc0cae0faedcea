package com.dianping.networklog.config;

import android.content.Context;

import com.dianping.networklog.Logan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The local Logan config that ConfigReader falls back to when Horn has none: the app's asset
 * "logan_config.json", or "" without it.
 */
class StreamUtils {

    String readConfig() {
        Context context = Logan.getContext();
        if (context == null) {
            return "";
        }
        try (InputStream in = context.getAssets().open("logan_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
