/*
 * Keeps upload records in memory, keyed by taskId, and mirrors the whole map as one JSON array
 * under a single key in shared preferences. init loads the saved array once; saveRecord then
 * applies each upload result, and takePendingRecords hands out records that have not been uploaded
 * or have failed, marking them as uploading and counting the retry. Every change is written back
 * by persistRecords, but only after init has run. One instance is shared through a lazy holder.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadRecordStore {
    @VisibleForTesting
    public ConcurrentHashMap<String, UploadRecord> records = new ConcurrentHashMap<>();
    @VisibleForTesting
    public volatile boolean initialized;
    @VisibleForTesting
    public AtomicBoolean syncing = new AtomicBoolean(false);

    @VisibleForTesting
    public SharedPreferences prefs;

    public static class InstanceHolder {
        static final UploadRecordStore INSTANCE = new UploadRecordStore();
    }

    public static UploadRecordStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized with the flag so that repeated calls do nothing; prefs must be set first
     * because loadRecords returns early when prefs is null.
     */
    public synchronized void init(Context context) {
        if (initialized)
            return;
        prefs = PrefsStore.getPrefsNamed(context, "SHAREPREFERENCES_FILE_NAME_1_NEW");
        loadRecords();
        initialized = true;
    }

    /**
     * Success removes the record; a failure on a known taskId changes only its state and drops it
     * once retryCount reaches 4; an unknown taskId is stored as a new record. taskId must be
     * non-null because ConcurrentHashMap rejects null keys, and sendFileDir must be non-null.
     */
    public void saveRecord(SendAction action, UploadRecord.UploadState state) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (File file : action.sendFileDir) {
            filePaths.add(file.getAbsolutePath());
        }

        UploadRecord record = new UploadRecord();
        record.sendDate = action.sendDate;
        record.taskId = action.taskId;
        record.source = action.source;
        record.filePaths = filePaths;
        record.maxFileSize = action.maxFileSize;
        record.isMustWifi = action.isMustWifi;
        record.unionId = action.unionId;
        record.sendType = action.sendType;
        record.isUploadFile = action.isUploadFile;
        record.fileName = action.fileName;
        record.state = state;

        if (state == UploadRecord.UploadState.UPLOAD_SUCCESS) {
            records.remove(record.taskId);
        } else if (records.containsKey(record.taskId)) {
            UploadRecord original = records.get(record.taskId);
            original.state = record.state;
            if (original.state == UploadRecord.UploadState.UPLOAD_FAIL) {
                // A record handed out four times by takePendingRecords has retryCount 4, so its
                // next failure removes it rather than offering it again.
                if (original.retryCount >= 4) {
                    records.remove(original.taskId);
                }
            }

        } else {
            records.put(record.taskId, record);
        }

        if (!initialized)
            return;
        persistRecords();
    }

    /**
     * 取出未上传或上传失败的记录，并标记为上传中。
     */
    public List<UploadRecord> takePendingRecords() {
        LinkedList<UploadRecord> failRecords = new LinkedList<>();
        if (!initialized)
            return failRecords;

        // Each pending record's state change and retry count increase happen inside this guard, so
        // concurrent callers cannot take the same record twice.
        if (syncing.compareAndSet(false, true)) {
            Enumeration<UploadRecord> enumeration = records.elements();
            while (enumeration.hasMoreElements()) {
                UploadRecord record = enumeration.nextElement();
                if (record.state == UploadRecord.UploadState.NONE
                        || record.state == UploadRecord.UploadState.UPLOAD_FAIL) {
                    record.state = UploadRecord.UploadState.UPLOAD_ING;
                    record.retryCount++;
                    failRecords.add(record);
                }
            }
            // Writes only when at least one record changed.
            if (!failRecords.isEmpty())
                persistRecords();
            syncing.set(false);
        }

        return failRecords;
    }

    @VisibleForTesting
    public UploadRecordStore() {

    }

    @VisibleForTesting
    public void persistRecords() {
        SharedPreferences.Editor editor = null;
        if (!records.isEmpty()) {
            Enumeration<UploadRecord> enumeration = records.elements();
            JSONArray array = new JSONArray();
            JSONObject jo;
            while (enumeration.hasMoreElements()) {
                UploadRecord record = enumeration.nextElement();
                jo = UploadRecord.toJson(record);
                if (jo != null)
                    array.put(jo);
            }

            if (prefs == null)
                return;
            String text = array.toString();
            editor = prefs.edit().putString("SHAREPREFERENCES_FILE_KEY_1_NEW", text);
        } else {
            if (prefs == null)
                return;
            editor = prefs.edit().remove("SHAREPREFERENCES_FILE_KEY_1_NEW");
        }

        editor.apply();
    }

    @VisibleForTesting
    public void loadRecords() {
        if (prefs == null)
            return;
        String content = prefs.getString("SHAREPREFERENCES_FILE_KEY_1_NEW", null);
        if (TextUtils.isEmpty(content))
            return;
        try {
            JSONArray array = new JSONArray(content);
            JSONObject jo;
            UploadRecord record;
            for (int i = 0; i < array.length(); i++) {
                jo = array.getJSONObject(i);
                record = UploadRecord.fromJson(jo);
                if (record.isValid()) {
                    records.put(record.taskId, record);
                }
            }
        } catch (JSONException e) {

        }

    }

}
