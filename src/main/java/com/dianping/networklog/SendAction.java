/*
 * Carries the settings of one log upload and turns them into the pieces of each request: a status
 * body, a header map, task parameters and the form parameters for each file. The uploader reads
 * files, fileSize and sendType from it, and calls buildBody and buildTaskParams for status reports
 * and toParams once per file, with the file's md5 and sequence numbers. The fields are
 * package-private and filled in by the caller, and only isValid checks them.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.dianping.networklog.util.LogFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 日志发送bean
 */

class SendAction {
    long fileSize;      // 文件大小
    /**
     * Sent as is by toParams, and by buildBody only when fileSize is 0.
     */
    String filesInfo;
    /**
     * Sent as kickCode in buildBody; the upload task sets it to 200 and then to 401 when there are
     * no files.
     */
    int sendStatus;     // 发送的状态
    boolean isWifi;     // 当前上传是否为 WIFI 下
    /**
     * Sent as upload in buildBody; the upload task sets it to false when there are no files.
     */
    boolean isUploadFile;
    /**
     * Despite the comment, this is sent as fileName in toParams and is required by isValid and by
     * the upload task.
     */
    String fileName;  // 当前日志日期
    long receivePushTime; // 接收到push消息的时间
    String processName; // 当前日志进程名
    String bizId;       // 业务id
    @Deprecated
    LoganEnvironment environment; // 环境信息

    boolean isRetry;   // 是否是重试上传
    boolean isForce;
    /**
     * The upload task handles only 1, 2 and 3; 2 is the task upload, which sends taskId and
     * bizTaskId and posts status bodies.
     */
    int sendType;      // 发送类型
    String source;     // 上报来源

    String instanceId;
    String taskId;     // taskId，sendType为2时上传参数中会带上

    int maxFileSize; // 当日文件最大限制
    String sendDate; // 【必传】当前的日期
    /**
     * isValid accepts either this or taskId; headers and every file's params carry it, even when
     * null.
     */
    String unionId;
    boolean isMustWifi; // 当前上传是不是必须要 WiFi下发送

    /**
     * One entry per file; sendMultiple renumbers seq from 1 in list order and sends the list size
     * as maxSeqNum.
     */
    List<FileInfo2> files;
    /**
     * Deleted after every file succeeds, and stored as absolute paths in the upload record.
     */
    List<File> sendFileDir;
    String secureKey; // 秘钥

    public SendAction() {
    }

    /**
     * Needs a non-empty fileName and sendDate plus at least one of taskId and unionId; for example
     * taskId null and unionId "u" still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(sendDate) &&
                (!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(unionId));
    }

    /**
     * Returns an empty map unless sendType is 2 and source is non-empty, in which case bizTaskId
     * holds the taskId; it never returns null.
     */
    public Map<String, String> buildTaskParams() {
        Map<String, String> params = new HashMap<>();

        if (sendType == 2 && !TextUtils.isEmpty(source)) {
            params.put("bizTaskId", taskId);
        }
        return params;
    }

    /**
     * appId, unionId and fileDate are always put, even when null, which HashMap allows; bizId is
     * added only when non-empty.
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> params = new HashMap<>();

        params.put("appId", String.valueOf(Logan.appid));
        params.put("unionId", unionId);

        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }

        params.put("fileDate", sendDate);
        return params;
    }

    public byte[] buildBody() {
        StringBuilder builder = new StringBuilder();

        // A zero fileSize selects the longer body that also carries filesInfo and buildID.
        boolean first = fileSize == 0;

        // Values are neither encoded nor escaped and a null field prints as "null", so with no
        // files the body reads like
        // "taskId=t&fileSize=...&upload=false&isWifi=true&client=android&kickCode=401&filesInfo=...".
        builder.append("taskId=")
                .append(taskId).append("&")
                .append("fileSize=")
                .append(LogFileUtils.bytesToKb(fileSize)).append("&")
                .append("upload=")
                .append(isUploadFile).append("&")
                .append("isWifi=")
                .append(isWifi).append("&")
                .append("client=")
                .append("android").append("&")
                .append("kickCode=")
                .append(sendStatus);

        if (first) {
            builder.append("&")
                    .append("filesInfo=")
                    .append(filesInfo).append("&")
                    .append("buildID=")
                    .append(Logan.getBuildId());
        }

        // Encoded with the platform default charset.
        return builder.toString().getBytes();

    }

    /**
     * Only md5, seq and maxSeq change per file; for the second of three files seqNum is "2" and
     * maxSeqNum "3", and version is always "4".
     */
    public Map<String, String> toParams(String md5, int seq, int maxSeq) {
        Map<String, String> params = new HashMap<>();

        params.put("unionId", unionId);
        params.put("fileDate", sendDate);
        params.put("md5", md5);
        params.put("version", "4");
        params.put("key", secureKey);
        params.put("fileName", fileName);
        params.put("filesInfo", filesInfo);
        params.put("uploadType", String.valueOf(sendType));
        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }
        params.put("instanceId", instanceId);
        String name = "main";
        // An empty or null processName is sent as "main".
        if (!TextUtils.isEmpty(processName)) name = processName;
        params.put("processName", name);
        params.put("seqNum", String.valueOf(seq));
        params.put("maxSeqNum", String.valueOf(maxSeq));


        // Task uploads send taskId and, when source is set, bizTaskId; other types send
        // environment only when it is non-null and its map is non-empty.
        if (sendType == 2) {
            params.put("taskId", taskId);
            if (!TextUtils.isEmpty(source)) {
                params.put("bizTaskId", taskId);
            }
        } else if (environment != null) {
            JSONObject object;
            try {
                object = new JSONObject(environment.getEnvironmentMap());
                if (object.length() > 0) {
                    params.put("environment", object.toString());
                }
            } catch (Exception e) {
            }

        }
        return params;
    }

    @Override
    public String toString() {
        return "SendAction{" +
                "sendStatus=" + sendStatus +
                ", taskId='" + taskId + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", fileSize=" + fileSize +
                ", filesInfo='" + filesInfo + '\'' +
                ", isWifi=" + isWifi +
                ", isUploadFile=" + isUploadFile +
                ", date='" + fileName + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", sendDate='" + sendDate + '\'' +
                ", unionId='" + unionId + '\'' +
                ", sendType=" + sendType +
                ", isMustWifi=" + isMustWifi +
                ", files=" + files +
                ", secureKey='" + secureKey + '\'' +
                ", isRetry=" + isRetry +
                ", isForce=" + isForce +
                ", source='" + source + '\'' +
                ", bizId='" + bizId + '\'' +
                ", environment=" + environment +
                ", sendFileDir=" + sendFileDir +
                ", processName='" + processName + '\'' +
                ", receivePushTime=" + receivePushTime +
                '}';
    }

    /**
     * One file of a multi-file upload; sendMultiple reads file and seq and overwrites seq, so the
     * constructor's seq and maxSeq do not reach the request.
     */
    public static class FileInfo2 {
        File file;
        int seq; // 序号，从1开始
        int maxSeq; // 最大序号
        String processName;
        String fileNamePrefix;

        public FileInfo2(File file, int seq, int maxSeq, String processName, String fileNamePrefix) {
            this.file = file;
            this.seq = seq; // 序号，从1开始
            this.maxSeq = maxSeq;
            this.processName = processName;
            this.fileNamePrefix = fileNamePrefix;
        }

        @Override
        public String toString() {
            return "FileInfo{" +
                    "file=" + file +
                    ", seq=" + seq +
                    ", maxSeq=" + maxSeq +
                    ", processName='" + processName + '\'' +
                    ", fileNamePrefix='" + fileNamePrefix + '\'' +
                    '}';
        }
    }
}
