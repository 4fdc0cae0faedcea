package com.meituan.banma.matrix.base.event.databoard.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The event store under MatrixEventBus: the last value of each key, a change stream (a value that
 * differs from the last) and a write stream (every value). putDataAndIpc also hands the value, as
 * JSON with its class name, to the app's other processes by a package-local broadcast.
 */
public class MatrixDataRx {
    private static final String TAG = "MatrixDataRx";
    private static final String ACTION_IPC = ".matrix.DATA_RX";
    private static final MatrixDataRx INSTANCE = new MatrixDataRx();
    private static Context appContext;

    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, PublishSubject<Object>> changeSubjects = new HashMap<>();
    private final Map<String, PublishSubject<Object>> writeSubjects = new HashMap<>();

    public static MatrixDataRx getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls do nothing.
     */
    public static synchronized void init(Context context, boolean inDebug) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(appContext.getPackageName() + ACTION_IPC);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra("pid", 0) == Process.myPid()) {
                    return;
                }
                try {
                    Object value = IotJson.fromJson(intent.getStringExtra("json"), Class.forName(intent.getStringExtra("type")));
                    INSTANCE.putData(intent.getStringExtra("key"), value);
                } catch (ClassNotFoundException e) {
                    LogUtils.e(TAG, "unknown type " + e);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    private static synchronized PublishSubject<Object> subject(Map<String, PublishSubject<Object>> subjects, String key) {
        PublishSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(key, subject);
        }
        return subject;
    }

    public <T> Observable<T> getChangeObservable(String key) {
        return (Observable<T>) subject(changeSubjects, key);
    }

    public <T> Observable<T> getWriteObservable(String key) {
        return (Observable<T>) subject(writeSubjects, key);
    }

    public void putData(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        boolean changed;
        synchronized (this) {
            changed = !Objects.equals(data.put(key, value), value);
        }
        if (changed) {
            subject(changeSubjects, key).onNext(value);
        }
        subject(writeSubjects, key).onNext(value);
    }

    public void putDataAndIpc(String key, Object value) {
        putData(key, value);
        if (appContext == null || key == null || value == null) {
            return;
        }
        Intent intent = new Intent(appContext.getPackageName() + ACTION_IPC).setPackage(appContext.getPackageName());
        intent.putExtra("key", key).putExtra("pid", Process.myPid())
                .putExtra("type", value.getClass().getName()).putExtra("json", IotJson.toJson(value));
        appContext.sendBroadcast(intent);
    }
}
