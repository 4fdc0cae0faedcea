package com.dianping.networklog.protocol;

import android.text.TextUtils;

import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.cache.LoganProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The old core's log writer: each record is one JSON line appended to the file that setDate names
 * in the log folder; a file that reached the size limit takes no more records.
 */
@Deprecated
public class DefaultProtocol implements LoganProtocol {

    private static final DefaultProtocol INSTANCE = new DefaultProtocol();

    private String logDir;
    private long maxSize;
    private volatile File current;
    private OnLoganProtocolStatus statusListener;
    private long writtenBytes;
    private boolean debug;

    public static boolean isAvailable() {
        return true;
    }

    public static DefaultProtocol getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(String cacheDir, String dirName, int maxDays, String fileNamePrefix, int maxCount) {
        logDir = dirName;
        maxSize = maxDays;
        status("clogan_init", TextUtils.isEmpty(dirName) ? -1 : 0);
    }

    @Override
    public synchronized void setDate(String date) {
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(date)) {
            status("clogan_open", -1);
            return;
        }
        current = new File(logDir, date);
        status("clogan_open", 0);
    }

    @Override
    public synchronized int writeLog2(int type, String content, long timeMillis, long nanoTime, String threadName,
                                      long threadId, boolean isChatLog, String tags, long sequence) {
        try {
            return append(
                    logLine(content, type, timeMillis, threadName, threadId, isChatLog, tags, sequence).toString());
        } catch (Exception e) {
            status("clogan_write", -1);
            return 0;
        }
    }

    /** One log line as both protocols write it: content, type, time, thread, main/chat flag, tags, sequence. */
    static JSONObject logLine(String content, int type, long time, String threadName, long threadId, boolean flag,
                              String tags, long sequence) throws org.json.JSONException {
        return new JSONObject().put("c", content).put("f", type).put("l", time).put("n", threadName)
                .put("i", threadId).put("m", flag).put("t", tags).put("s", sequence);
    }

    @Override
    public synchronized int appendMeta(String key, String value) {
        try {
            return append(new JSONObject().put("meta", new JSONObject().put(key, value)).toString());
        } catch (Exception e) {
            return -1;
        }
    }

    private int append(String text) {
        File file = current;
        if (file == null) {
            status("clogan_write", -2);
            return 0;
        }
        if (maxSize > 0 && file.length() >= maxSize) {
            status("clogan_write", -3);
            return 0;
        }
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        } catch (IOException e) {
            status("clogan_write", -4);
            return 0;
        }
        return bytes.length;
    }

    private void status(String cmd, int code) {
        OnLoganProtocolStatus listener = statusListener;
        if (listener != null) {
            listener.loganProtocolStatus(cmd, code);
        }
    }

    /** Each record is written through at once, so nothing waits for a flush. */
    @Override
    public void flush() {
    }

    @Override
    public synchronized void setMaxSize(long size) {
        maxSize = size;
    }

    @Override
    public void setStatusListener(OnLoganProtocolStatus listener) {
        statusListener = listener;
    }

    @Override
    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    @Override
    public synchronized String getStatus() {
        File file = current;
        return file == null ? "closed" : file.getName() + ":" + file.length();
    }

    @Override
    public synchronized void addWrittenBytes(long bytes) {
        writtenBytes += bytes;
    }

    @Override
    public synchronized long getCurrentSize() {
        File file = current;
        return file == null ? 0 : file.length();
    }
}
