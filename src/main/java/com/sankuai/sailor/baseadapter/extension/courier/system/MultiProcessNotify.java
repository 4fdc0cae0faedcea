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
    public final HashMap listeners = new HashMap();

    public static final class InstanceHolder {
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
                        String string = extras.getString("multi_process_notify_process_name");
                        // ignore broadcasts sent from the current process
                        if (TextUtils.equals(ProcessUtil2.getCurrentProcessName(), string)) {
                            ProcessUtil2.getCurrentProcessName();
                            return;
                        }
                        String string2 = extras.getString("multi_process_notify_action");
                        Object obj = extras.get("multi_process_notify_data");
                        HashMap listenerMap = MultiProcessNotify.this.listeners;
                        if (listenerMap.containsKey(string2)) {
                            List<MultiProcessListener> list = (List) listenerMap.get(string2);
                            if (list != null) {
                                for (MultiProcessListener multiProcessListener : list) {
                                    multiProcessListener.onNotify(obj);
                                }
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("multi_process_notify");
        Context context = PushLogger.getContext();
        if (Build.VERSION.SDK_INT >= 33) {
            ChannelAndReceiverCalls.registerExported(context, receiver, intentFilter);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public final void addListener(String str, MultiProcessListener multiProcessListener) {
        HashMap hashMap = this.listeners;
        if (!hashMap.containsKey(str)) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(multiProcessListener);
            hashMap.put(str, arrayList);
            return;
        }
        List list = (List) hashMap.get(str);
        if (list != null) {
            list.add(multiProcessListener);
        } else {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(multiProcessListener);
        }
    }

    public static MultiProcessNotify getInstance() {
        return InstanceHolder.instance;
    }

    public static void send(Object obj, String str) {
        Context context = PushLogger.getContext();
        Intent intent = new Intent("multi_process_notify");
        intent.putExtra("multi_process_notify_process_name", ProcessUtil2.getCurrentProcessName());
        intent.putExtra("multi_process_notify_action", str);
        if (obj instanceof String) {
            intent.putExtra("multi_process_notify_data", (String) obj);
        } else if (obj instanceof Integer) {
            intent.putExtra("multi_process_notify_data", ((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            intent.putExtra("multi_process_notify_data", ((Long) obj).longValue());
        } else if (obj instanceof Boolean) {
            intent.putExtra("multi_process_notify_data", ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            intent.putExtra("multi_process_notify_data", ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
            intent.putExtra("multi_process_notify_data", ((Double) obj).doubleValue());
        } else if (obj instanceof Bundle) {
            intent.putExtra("multi_process_notify_data", (Bundle) obj);
        }
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            SailorUtils.logWarnFormattedThrowable("MultiProcessNotify", e.getMessage(), e);
        }
    }

    public static void post(String str) {
        send(null, str);
    }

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
