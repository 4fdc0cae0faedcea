package com.dianping.networklog.protocol;

import android.text.TextUtils;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.OnLoganProtocolStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The loop-sharding core's log writer: each record is one JSON line (as the old core's DefaultProtocol
 * writes it) appended to its type's current file, logDir/common or logDir/type&lt;n&gt; for a type with a
 * space of its own, named by openFile (or openTypeFile for one type). A type's file that reached the
 * length its space allows (init's used size, then setStartLength) takes no more records.
 */
public class LoganProtocol {

    private static final LoganProtocol INSTANCE = new LoganProtocol();

    private String logDir;
    private String fileName;
    private long defaultLimit;
    private final Map<Integer, String> typeFileNames = new HashMap<>();
    private final Map<Integer, Long> typeLimits = new HashMap<>();
    private OnLoganProtocolStatus statusListener;

    public static LoganProtocol getInstance() {
        return INSTANCE;
    }

    public void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        statusListener = listener;
    }

    public synchronized void init(String cacheDir, String logDir, int usedSize, String deviceId, String logFileName) {
        this.logDir = logDir;
        this.defaultLimit = usedSize;
        this.fileName = logFileName;
        status("clogan_init", TextUtils.isEmpty(logDir) || TextUtils.isEmpty(logFileName) ? -1 : 0);
    }

    /** Returns 0 when the record was written, else the (negative) status it reported. */
    public synchronized int write(int type, String log, long time, long localTime, String threadName, long threadId,
                                  int isMainThread, String tags, long index) {
        File file = currentFile(type);
        if (file == null) {
            return status("clogan_write", -2);
        }
        Long limit = typeLimits.get(type);
        if (file.length() >= (limit != null ? limit : defaultLimit)) {
            return status("clogan_write", -3);
        }
        try {
            JSONObject line = DefaultProtocol.logLine(log, type, time, threadName, threadId, isMainThread == 1, tags,
                    index);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return 0;
        } catch (Exception e) {
            return status("clogan_write", -4);
        }
    }

    public synchronized void setStartLength(int type, long startLength) {
        typeLimits.put(type, startLength);
    }

    public synchronized long getCurrentFileSize(int type) {
        File file = currentFile(type);
        return file == null ? 0 : file.length();
    }

    public synchronized void openTypeFile(int type, String name) {
        typeFileNames.put(type, name);
        status("clogan_open", TextUtils.isEmpty(name) ? -1 : 0);
    }

    public synchronized void openFile(String name) {
        fileName = name;
        typeFileNames.clear();
        status("clogan_open", TextUtils.isEmpty(name) ? -1 : 0);
    }

    /** Each record is written through at once, so nothing waits for a flush. */
    public void flush() {
    }

    public synchronized String getStatus() {
        return TextUtils.isEmpty(fileName) ? "closed" : fileName;
    }

    private File currentFile(int type) {
        String name = typeFileNames.containsKey(type) ? typeFileNames.get(type) : fileName;
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(name)) {
            return null;
        }
        // the same folders as LoganFileManager.getTypeDir
        String typeDir = LoganConfig.isSeparateTypeEnabled(type) ? "type" + type : "common";
        return new File(new File(logDir, typeDir), name);
    }

    private int status(String cmd, int code) {
        OnLoganProtocolStatus listener = statusListener;
        if (listener != null) {
            listener.loganProtocolStatus(cmd, code);
        }
        return code;
    }
}
