/*
 * A small cross-process event bus built on an app-scoped broadcast whose action is
 * multi_process_notify. send packs the sender's process name, an action string and one optional
 * primitive, String or Bundle value into the intent. Each process that has created the singleton
 * receives the broadcast through the receiver registered in the constructor, drops it if it came
 * from its own process, and calls the listeners stored under that action. Listeners live in a
 * per-process HashMap from action to list, so they hear only broadcasts sent from other processes.
 */
package com.sankuai.sailor.baseadapter.extension.courier.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ChannelAndReceiverCalls;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiProcessNotify {
    /**
     * Maps each action string to the list of listeners to call for it; the receiver and
     * addListener share this map without locking.
     */
    public final HashMap listeners = new HashMap();

    public static final class InstanceHolder {
        /**
         * The holder idiom builds the instance, and so registers the receiver, on the first
         * getInstance call, and class initialisation guarantees it is constructed once.
         */
        public static final MultiProcessNotify instance = new MultiProcessNotify();
    }

    public interface MultiProcessListener {
        void onNotify(Object data);
    }

    public MultiProcessNotify() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent intent) {
                if (intent != null && "multi_process_notify".equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String senderProcess = extras.getString("multi_process_notify_process_name");
                        // ignore broadcasts sent from the current process
                        if (TextUtils.equals(ProcessUtil2.getCurrentProcessName(), senderProcess)) {
                            ProcessUtil2.getCurrentProcessName();
                            return;
                        }
                        String action = extras.getString("multi_process_notify_action");
                        // The data extra is read untyped, so listeners get whatever send put in,
                        // or null when send was given no value or an unsupported type.
                        Object data = extras.get("multi_process_notify_data");
                        HashMap listenerMap = MultiProcessNotify.this.listeners;
                        if (listenerMap.containsKey(action)) {
                            List<MultiProcessListener> list = (List) listenerMap.get(action);
                            if (list != null) {
                                // Listeners are called in the order they were added; a listener
                                // that adds or removes listeners for the same action inside
                                // onNotify makes this loop throw ConcurrentModificationException.
                                for (MultiProcessListener multiProcessListener : list) {
                                    multiProcessListener.onNotify(data);
                                }
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("multi_process_notify");
        Context context = PushLogger.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ChannelAndReceiverCalls.registerExported(context, receiver, intentFilter);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Listeners are appended without a duplicate check, so the same listener added twice is called
     * twice per broadcast.
     */
    public final void addListener(String action, MultiProcessListener listener) {
        HashMap hashMap = this.listeners;
        if (!hashMap.containsKey(action)) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(listener);
            hashMap.put(action, arrayList);
            return;
        }
        List list = (List) hashMap.get(action);
        if (list != null) {
            list.add(listener);
        } else {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(listener);
        }
    }

    public static MultiProcessNotify getInstance() {
        return InstanceHolder.instance;
    }

    public static void send(Object data, String action) {
        Context context = PushLogger.getContext();
        Intent intent = new Intent("multi_process_notify");
        intent.putExtra("multi_process_notify_process_name", ProcessUtil2.getCurrentProcessName());
        intent.putExtra("multi_process_notify_action", action);
        // Only these seven types are carried; null or any other type adds no data extra, and
        // receivers then read null.
        if (data instanceof String) {
            intent.putExtra("multi_process_notify_data", (String) data);
        } else if (data instanceof Integer) {
            intent.putExtra("multi_process_notify_data", ((Integer) data).intValue());
        } else if (data instanceof Long) {
            intent.putExtra("multi_process_notify_data", ((Long) data).longValue());
        } else if (data instanceof Boolean) {
            intent.putExtra("multi_process_notify_data", ((Boolean) data).booleanValue());
        } else if (data instanceof Float) {
            intent.putExtra("multi_process_notify_data", ((Float) data).floatValue());
        } else if (data instanceof Double) {
            intent.putExtra("multi_process_notify_data", ((Double) data).doubleValue());
        } else if (data instanceof Bundle) {
            intent.putExtra("multi_process_notify_data", (Bundle) data);
        }
        // Restricting the intent to the app's own package keeps the broadcast inside the app while
        // still reaching all of its processes.
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            SailorUtils.logWarnFormattedThrowable("MultiProcessNotify", e.getMessage(), e);
        }
    }

    /**
     * Sends an event with no payload; the foreground and background switches use this form.
     */
    public static void post(String action) {
        send(null, action);
    }

    /**
     * Only the list under appForeground is searched, so a listener registered for another action
     * stays registered; List.remove drops just the first equal entry.
     */
    public final void removeListener(MultiProcessListener multiProcessListener) {
        HashMap hashMap = this.listeners;
        if (hashMap.containsKey("appForeground")) {
            List<MultiProcessListener> list = (List) hashMap.get("appForeground");
            if (list != null) {
                list.remove(multiProcessListener);
            }
        }
    }
}
