package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogIndexCounter;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The loop-sharding core that Logan picks when LoganConfig.isSupportLoopSharding() is on: writes and
 * sends are queued as actions for one LoganThread, which writes each record to its type's shard files
 * (LoganFileManager) and uploads a day's shards (SendLogRunnable2); upload statuses come back to
 * Logan's upload listener on the main thread.
 */
public class NewLoganCore {

    private static final NewLoganCore INSTANCE = new NewLoganCore();

    private final ConcurrentLinkedQueue<NetworkLogModel> queue = new ConcurrentLinkedQueue<>();

    private volatile LoganThread loganThread;

    public static NewLoganCore getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        Context context = Logan.getContext();
        if (context == null || loganThread != null) {
            return;
        }
        UploadRecordStore.getInstance().init(context);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 273) {
                    Logan.onListenerUploadLogStatus((String) msg.obj, msg.arg1);
                }
            }
        };
        LoganThread thread = new LoganThread(queue, new NetworkInfoHelper(context), handler, LoganService.getInstance());
        loganThread = thread;
        new Thread(thread, LoganThread.TAG).start();
    }

    public String getPath() {
        LoganThread thread = loganThread;
        return thread == null ? null : thread.getFilePath();
    }

    public void log(String message) {
        write(message, Logan.INNER_LOG, null, DateUtils.currentTime(), DateUtils.currentTime());
    }

    public void write(String log, int type, String[] tags, long startTime, long endTime) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        WriteAction action = new WriteAction();
        action.log = log;
        action.logType = type;
        action.extraTags = tags;
        action.time = startTime;
        action.localTime = endTime;
        action.threadName = Thread.currentThread().getName();
        action.threadId = Thread.currentThread().getId();
        action.isMainThread = Looper.getMainLooper() == Looper.myLooper() ? 1 : 0;
        action.index = LogIndexCounter.nextIndex();
        NetworkLogModel model = new NetworkLogModel();
        model.actionType = NetworkLogModel.ActionType.WRITE;
        model.writeAction = action;
        enqueue(model);
    }

    public void send(String[] files, String date, boolean immediate, int taskId, int logType,
                     boolean isMainProcess, boolean isUploadMainProcess, String logId, LoganEnvironment env, String envTag) {
        sendWithSupplyTags(files, date, immediate, taskId, logType, isMainProcess, isUploadMainProcess, logId, env, envTag,
                null, -1);
    }

    /**
     * files are day names (yyyy-MM-dd); each becomes one send of that day's shards for the user
     * date names, as an app upload (send type 1) unless uploadType names another.
     */
    public void sendWithSupplyTags(String[] files, String date, boolean immediate, int taskId,
                                   int logType, boolean isMainProcess, boolean isUploadMainProcess,
                                   String logId, LoganEnvironment env, String envTag,
                                   List<String> supplyTags, int uploadType) {
        if (files == null || TextUtils.isEmpty(date)) {
            return;
        }
        for (String day : files) {
            if (TextUtils.isEmpty(day) || DateUtils.parseTime(day) <= 0) {
                continue;
            }
            SendAction action = new SendAction();
            action.fileName = day;
            action.sendDate = day;
            action.unionId = date;
            action.taskId = String.valueOf(taskId);
            action.bizId = logId;
            action.environment = env;
            action.sendType = uploadType >= 0 ? uploadType : 1;
            NetworkLogModel model = new NetworkLogModel();
            model.actionType = NetworkLogModel.ActionType.SEND;
            model.sendAction = action;
            enqueue(model);
        }
    }

    private void enqueue(NetworkLogModel model) {
        queue.add(model);
        LoganThread thread = loganThread;
        if (thread != null) {
            thread.notifyWriter();
        }
    }
}
