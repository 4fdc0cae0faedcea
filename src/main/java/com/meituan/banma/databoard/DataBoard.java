package com.meituan.banma.databoard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;
import android.os.Process;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.memory.MemoryBoard;

import java.io.Serializable;

import rx.Observable;

/**
 * The app's key-value board: values live in MemoryBoard of each process, and putDataAndIpc also
 * hands the value to the app's other processes by a package-local broadcast.
 */
public class DataBoard {
    private static final String TAG = "DataBoard";
    private static final String ACTION_IPC = ".databoard.IPC";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_PID = "pid";

    private static final DataBoard INSTANCE = new DataBoard();
    private static Context appContext;

    private final MemoryBoard memoryBoard = MemoryBoard.getInstance();

    public static DataBoard getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls do nothing.
     */
    public static synchronized void init(Context context, boolean debug) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(appContext.getPackageName() + ACTION_IPC);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(EXTRA_PID, 0) != Process.myPid()) {
                    INSTANCE.putData(intent.getStringExtra(EXTRA_KEY), intent.getExtras().get(EXTRA_VALUE));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public boolean contains(String key) {
        return memoryBoard.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return memoryBoard.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return memoryBoard.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return memoryBoard.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return memoryBoard.getFloat(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        Object value = memoryBoard.getData(key);
        return value == null ? defValue : Double.parseDouble(value.toString());
    }

    public String getString(String key, String defValue) {
        return memoryBoard.getString(key, defValue);
    }

    public Observable getChangeObservable(String key) {
        return memoryBoard.getChangeObservable(key);
    }

    public void putData(String key, Object value) {
        memoryBoard.putData(key, value);
    }

    public void putDataAndIpc(String key, Object value) {
        putData(key, value);
        if (appContext == null) {
            LogUtils.e(TAG, "putDataAndIpc " + key + ", but not inited");
            return;
        }
        Intent intent = new Intent(appContext.getPackageName() + ACTION_IPC).setPackage(appContext.getPackageName());
        intent.putExtra(EXTRA_KEY, key).putExtra(EXTRA_PID, Process.myPid());
        if (value instanceof Parcelable) {
            intent.putExtra(EXTRA_VALUE, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(EXTRA_VALUE, (Serializable) value);
        }
        appContext.sendBroadcast(intent);
    }
}
