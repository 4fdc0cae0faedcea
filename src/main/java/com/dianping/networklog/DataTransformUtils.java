/*
 * Turns logging calls into NetworkLogModel requests. buildWriteRequest wraps one log line with its
 * index, its two timestamps and details of the calling thread as a WRITE action. buildSendRequest
 * wraps an upload request as a SEND action and expands the given directories into a numbered list
 * of files. Both return a new model, and the only I/O is the directory listing in
 * buildSendRequest.
 */
package com.dianping.networklog;

import android.os.Looper;

import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogIndexCounter;
import com.dianping.networklog.util.LoganLog;

import dianping.com.nvlinker.NVLinker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DataTransformUtils {

    public static NetworkLogModel buildWriteRequest(int logType, String log, String[] tags,
            long localTime, long trueTime) {
        String threadName = Thread.currentThread().getName();
        // The id is the kernel thread id from android.os.Process.myTid() when the pthread setting
        // is on, and otherwise the Java Thread id. These are separate number spaces, so anyone
        // reading threadId must know which setting was active.
        long threadId = LoganConfig.isThreadIdUsePthread() ? android.os.Process.myTid() : Thread.currentThread().getId();
        Looper main = Looper.getMainLooper();
        Looper operator = Looper.myLooper();
        // myLooper() is null on a thread without a Looper, so such threads count as not main. The
        // result is stored as 1 or 0.
        boolean isMainThread = main == operator;

        NetworkLogModel m = new NetworkLogModel();
        m.actionType = NetworkLogModel.ActionType.WRITE;
        WriteAction s = new WriteAction();
        s.index = LogIndexCounter.nextIndex();
        s.log = log;
        s.time = localTime;
        s.localTime = trueTime;
        s.logType = logType;
        s.isMainThread = isMainThread ? 1 : 0;
        s.threadId = threadId;
        s.threadName = threadName;
        s.extraTags = tags;
        m.writeAction = s;
        return m;
    }

    public static NetworkLogModel buildSendRequest(String date, String unionId,
            boolean mustWifi,
            int fileMaxSize,
            int sendType,
            boolean retry,
            boolean force,
            String source,
            LoganEnvironment environment,
            String bizId,
            List<String> fileDirList,
            long receivePushTime) {

        long time = DateUtils.parseTime(date);
        // A date that parses to a value below 1 is rejected and null is returned, so callers must
        // check for null before queuing the model.
        if (time < 1) {
            LoganLog.logDebug("DataTransformUtils", "DataTransformUtils -> transformSendNetworkLogModel 上传日志非法: tempDate - " + date);
            return null;
        }
        NetworkLogModel m = new NetworkLogModel();
        SendAction sendAction = new SendAction();
        // Only sendType 2 takes the union id from NVLinker, and only once NVLinker is initialised.
        // Every other case, including that fallback, uses the unionId argument, which is also
        // always used as taskId.
        if (sendType == 2) {
            if (NVLinker.isLinkerInit()) {
                sendAction.unionId = NVLinker.getUnionID();
            } else {
                sendAction.unionId = unionId;
            }
        } else {
            sendAction.unionId = unionId;
        }
        // fileName is the parsed time written in decimal.
        sendAction.fileName = "" + time;
        sendAction.taskId = unionId;
        sendAction.sendType = sendType;
        sendAction.isRetry = retry;
        sendAction.maxFileSize = fileMaxSize;
        sendAction.isMustWifi = mustWifi;
        sendAction.sendDate = date;
        sendAction.isForce = force;
        sendAction.source = source;
        sendAction.environment = environment;
        sendAction.bizId = bizId;
        sendAction.receivePushTime = receivePushTime;

        // With a null or empty fileDirList, files and sendFileDir keep whatever values SendAction
        // gives them by default.
        if (fileDirList != null && fileDirList.size() > 0) {
            List<File> sendFileDirList = new ArrayList<>();
            List<SendAction.FileInfo2> fileInfoList = new ArrayList<>();
            int seq = 0;
            for (String dir : fileDirList) {
                try {
                    File typeFile = new File(dir);
                    if (typeFile.exists() && typeFile.isDirectory()) {
                        // The directory is recorded before it is listed, so a directory whose
                        // listFiles() returns null still appears in sendFileDir but adds no files.
                        sendFileDirList.add(typeFile);
                        File[] fileList = typeFile.listFiles();
                        if (fileList == null) {
                            continue;
                        }
                        for (File file : fileList) {
                            String fileName = file.getName();
                            // seq counts across all directories and every entry, subdirectories
                            // included. For example, directories with 3 and 2 entries give seq 1
                            // to 5.
                            seq = seq + 1;
                            SendAction.FileInfo2 fileInfo = new SendAction.FileInfo2(file, seq, -1, typeFile.getParentFile().getName(), fileName);
                            fileInfoList.add(fileInfo);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            // A second pass is needed because the total is known only after every directory has
            // been listed. In the example above, every FileInfo2 gets maxSeq 5.
            for (SendAction.FileInfo2 fileInfo : fileInfoList) {
                fileInfo.maxSeq = seq;
            }
            sendAction.files = fileInfoList;
            sendAction.sendFileDir = sendFileDirList;
        }
        m.actionType = NetworkLogModel.ActionType.SEND;
        m.sendAction = sendAction;
        return m;
    }
}
