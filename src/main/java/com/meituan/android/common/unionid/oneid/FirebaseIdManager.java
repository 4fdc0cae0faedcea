/*
 * Fetches the Firebase instance id on a dedicated single-thread executor, caches it in a volatile
 * static string and pushes it to registered listeners. getFirebaseInstanceId returns the cached
 * value or an empty string. When the value is empty it queues a fetch, which notifies listeners on
 * the worker thread. Each call that finds a cached value notifies all listeners again on the
 * calling thread.
 */
package com.meituan.android.common.unionid.oneid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.meituan.android.common.unionid.oneid.util.LogUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class FirebaseIdManager {

    /**
     * Copy-on-write, so the notify loop can iterate while other threads register or remove
     * listeners.
     */
    private List<IFirebaseIdListner> sFirebaseIdListners = new CopyOnWriteArrayList();
    /**
     * An empty string means not fetched yet; volatile makes the worker's write visible to callers
     * on other threads.
     */
    private volatile static String sFirebaseInstanceId = "";

    protected Executor SINGLE_FIREBASEID_EXECUTOR = Jarvis.newSingleThreadExecutor("getFirebaseId");
    private FirebaseIdManager() {
    }

    /**
     * The instance is created when Inner is first loaded.
     */
    public static synchronized FirebaseIdManager getInstance() {
        return Inner.instance;
    }


    private void notifyAdvertisingIdListeners(String firebaseInstanceId) {
        for (IFirebaseIdListner listener : sFirebaseIdListners) {
            if (listener != null) {
                listener.notify(firebaseInstanceId);
            }
        }
    }

    public static class Inner {
        private final static FirebaseIdManager instance = new FirebaseIdManager();

        private Inner() {
        }
    }

    public String getFirebaseInstanceId() {
        if (TextUtils.isEmpty(sFirebaseInstanceId)) {
            LogUtils.i("firebaseid", ProcessUtils.getCurrentProcessName(OneIdHandler.getContext()) + " start get:" + System.currentTimeMillis());

            SINGLE_FIREBASEID_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rechecked on the worker because several calls can queue tasks before the
                        // first one stores a value; later tasks return without another lookup.
                        if (!TextUtils.isEmpty(sFirebaseInstanceId)) {
                            return;
                        }
                        sFirebaseInstanceId = FirebaseInstanceId.getInstance().getId();
                        LogUtils.i("firebaseid", ProcessUtils.getCurrentProcessName(OneIdHandler.getContext()) + " end get:" + System.currentTimeMillis());
                        // Listeners hear only a non-empty id.
                        if(!TextUtils.isEmpty(sFirebaseInstanceId)){
                            notifyAdvertisingIdListeners(sFirebaseInstanceId);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(sFirebaseInstanceId)) {
            notifyAdvertisingIdListeners(sFirebaseInstanceId);
        }
        return sFirebaseInstanceId;
    }

    public void registFirebaseIdListener(@NonNull IFirebaseIdListner listner) {
        if (sFirebaseIdListners != null) sFirebaseIdListners.add(listner);
    }

    public void unRegistFirebaseIdListener(@NonNull IFirebaseIdListner listner) {
        if (sFirebaseIdListners != null) sFirebaseIdListners.remove(listner);
    }
}
