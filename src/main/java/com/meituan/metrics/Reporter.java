/*
 * Holds the event type names for launch reports and posts a JSON body to a URL. report writes the
 * body with a JSON content type and logs success or failure only when the launch defender is in
 * debug mode. Every exception is swallowed, and the stream and connection are released in the
 * finally block.
 */
package com.meituan.metrics;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Reporter {

    public static class Type {
        public static final String PAGE = "mobile.launch.page";
        public static final String QUIT = "mobile.launch.exit";
        public static final String FORK = "mobile.launch.start";
        public static final String ENABLE = "mobile.launch.enable";
        public static final String PATCH = "mobile.launch.patch";
        public static final String UPGRADE = "mobile.launch.click.upgrade";
        public static final String RESTART = "mobile.launch.click.launch";
        public static final String EXIT = "mobile.launch.click.exit";
        public static final String PHONE = "mobile.launch.click.call_custom_service";

        public static final String FIXUP = "mobile.launch.fixup";
        public static final String SYSTEM = "mobile.launch.system";
        public static final String EXCEPTION = "mobile.launch.exception";
        public static final String UNFINISH = "mobile.launch.unfinish";
        public static final String CORRUPTION = "mobile.launch.corruption";
        public static final String RECOVER = "mobile.launch.recover";

        public static final String CUSTOM_PREFIX = "mobile.launch.custom.";
    }

    private static void logD(String msg) {
        if (LaunchDefender.instance().isDebug()) {
            System.out.println("LD Report:\t\t" + msg);
        }
    }

    /**
     * Blocks the calling thread through connect, write and the response-code read.
     */
    public static void report(String url, String json) {
        HttpURLConnection httpUrlConnection = null;
        DataOutputStream outputData = null;
        try {
            httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
            // The connection is opened before its output stream is taken; getResponseCode then
            // waits for the server's reply.
            httpUrlConnection.connect();
            outputData = new DataOutputStream(httpUrlConnection.getOutputStream());
            // The body is sent as the UTF-8 encoding of json.
            outputData.write(json.getBytes("UTF-8"));
            outputData.flush();
            // Only exactly 200 counts as success; other 2xx codes are logged as failed.
            if (httpUrlConnection.getResponseCode() == 200) {
                logD("report success");
            } else {
                logD("report failed");
            }
        } catch (Throwable exception) {
        } finally {
            try {
                if (outputData != null) {
                    outputData.close();
                }
            } catch (IOException e) {
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }
}
