/*
 * Records timing and outcome for one resource load: start and end times, the chosen strategy,
 * per-request and per-download-task phase timestamps, and a final code and message. The instances
 * are plain mutable beans, rendered through JsonUtils or toString. copy gives a snapshot whose
 * nested lists and their entries are separate objects. Changes to them do not reach the original.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DDDMonitorData implements Cloneable {
    public long loadStart;

    public DDLoadStrategy loadStrategy;

    public String downloadType;
    /**
     * Defaults to -1 rather than 0, so an unset length can be told apart from a zero-byte result.
     */
    public long downloadLengthForSuccess = -1;
    public long bundleSize = -1;

    public List<RequestData> requestData;
    public long requestCost;

    /**
     * setFailReason writes its message here and overwrites any earlier value.
     */
    public String source;

    public String curResumedActivityName;
    public String curUriForActivity;

    public List<DownloadTaskMonitorData> downloadTaskData;
    public long downloadTaskCost;

    public int code;

    public long loadEnd;


    @Nullable
    public DDDMonitorData copy() {
        try {
            // This class and both nested types implement Cloneable, so Object.clone does not throw
            // here. Callers must still handle the declared null.
            return clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void setFailReason(int code, String msg) {
        this.code = code;
        this.source = msg;
    }

    public String toJson() {
        try {
            return JsonUtils.toJson(this);
        } catch (Exception e) {
            // On failure the exception text is returned in place of JSON. The caller always gets a
            // string, even when serialization failed.
            return e.toString();
        }
    }

    @Override
    public String toString() {
        // The labels curActName and curUri are shorter than the field names they print.
        return "DDDMonitorData{" +
                "loadStart=" + loadStart +
                ", loadStrategy=" + loadStrategy +
                ", downloadType='" + downloadType + '\'' +
                ", downloadLengthForSuccess=" + downloadLengthForSuccess +
                ", bundleSize=" + bundleSize +
                ", requestData=" + requestData +
                ", requestCost=" + requestCost +
                ", source='" + source + '\'' +
                ", curActName=" + curResumedActivityName +
                ", curUri=" + curUriForActivity +
                ", downloadTaskData=" + downloadTaskData +
                ", downloadTaskCost=" + downloadTaskCost +
                ", code=" + code +
                ", loadEnd=" + loadEnd +
                '}';
    }

    @Override
    public DDDMonitorData clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so loadStrategy and the strings stay shared. Only
        // the two lists are rebuilt below.
        DDDMonitorData data = (DDDMonitorData) super.clone();
        if (requestData != null) {
            List<RequestData> newRequestData = new ArrayList<>(requestData.size());
            for (RequestData requestDatum : requestData) {
                // Null entries are dropped, so the copy can be shorter. For example, [a, null, b]
                // becomes [a', b'].
                if (requestDatum == null)
                    continue;
                newRequestData.add(requestDatum.clone());
            }
            data.requestData = newRequestData;
        }
        if (downloadTaskData != null) {
            List<DownloadTaskMonitorData> newList = new ArrayList<>(downloadTaskData.size());
            for (DownloadTaskMonitorData data1 : downloadTaskData) {
                if (data1 == null)
                    continue;
                newList.add(data1.clone());
            }
            data.downloadTaskData = newList;
        }
        return data;
    }

    @Keep
    public static class RequestData implements Cloneable {
        public long requestEnqueued;
        public long requestStart;
        public long requestEnd;

        @Override
        public String toString() {
            return "RequestData{" +
                    "requestEnqueued=" + requestEnqueued +
                    ", requestStart=" + requestStart +
                    ", requestEnd=" + requestEnd +
                    '}';
        }

        @Override
        public RequestData clone() throws CloneNotSupportedException {
            // A shallow copy is enough because every field is a primitive.
            return (RequestData) super.clone();
        }
    }

    @Keep
    public static class DownloadTaskMonitorData implements Cloneable {
        public String taskType;

        public long downloadTaskEnqueued;
        public long downloadTaskStart;

        public long downloadFileStart;
        public long downloadFileEnd;
        public long patchStart;
        public long patchEnd;
        public long unzipStart;
        public long unzipEnd;
        public long downloadTaskEnd;

        public long finalMD5Cost;
        public long downloadMD5Cost;

        public long downloadedLength = -1;
        public long bundleSize = -1;

        public int code;
        public String message;

        @Override
        public DownloadTaskMonitorData clone() throws CloneNotSupportedException {
            // A shallow copy is enough because every field is a primitive or a String.
            return (DownloadTaskMonitorData) super.clone();
        }

        @Override
        public String toString() {
            return "DownloadTaskMonitorData{" +
                    "taskType=" + taskType +
                    ", downloadTaskEnqueued=" + downloadTaskEnqueued +
                    ", downloadTaskStart=" + downloadTaskStart +
                    ", downloadFileStart=" + downloadFileStart +
                    ", downloadFileEnd=" + downloadFileEnd +
                    ", patchStart=" + patchStart +
                    ", patchEnd=" + patchEnd +
                    ", unzipStart=" + unzipStart +
                    ", unzipEnd=" + unzipEnd +
                    ", downloadTaskEnd=" + downloadTaskEnd +
                    ", finalMD5Cost=" + finalMD5Cost +
                    ", downloadMD5Cost=" + downloadMD5Cost +
                    ", downloadedLength=" + downloadedLength +
                    ", bundleSize=" + bundleSize +
                    ", code=" + code +
                    ", message=" + '\'' + message + '\'' +
                    '}';
        }
    }

}
