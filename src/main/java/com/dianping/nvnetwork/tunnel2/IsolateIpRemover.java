/*
 * Runs as an RxJava OnSubscribe that takes ping records, collects the host addresses of those that
 * answered, and removes them from the string set stored under "ip_set" in a per-process
 * SharedPreferences file. The subscriber is completed afterwards whether or not anything was
 * removed.
 */
package com.dianping.nvnetwork.tunnel2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.networklog.ProcessUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public final class IsolateIpRemover implements Observable.OnSubscribe {
    public final SmartRoutingTunnel tunnel;
    public final LinkedList addresses;

    public IsolateIpRemover(SmartRoutingTunnel tunnel, LinkedList addresses) {
        this.tunnel = tunnel;
        this.addresses = addresses;
    }

    @Override
    public final void call(Object arg) {
        Subscriber subscriber = (Subscriber) arg;
        ArrayList aliveIps = new ArrayList();
        Iterator iterator = this.addresses.iterator();

        String ipString;
        while(iterator.hasNext()) {
            SmartRoutingTunnel.PingRecord record = (SmartRoutingTunnel.PingRecord)iterator.next();
            ipString = ((InetSocketAddress)record.address).getAddress().getHostAddress();
            // Records with an empty host string or a latency of Integer.MAX_VALUE are left out, so
            // their IPs stay in the stored set.
            if (!ipString.isEmpty() && record.latency != Integer.MAX_VALUE) {
                aliveIps.add(ipString);
            }
        }

        tunnel.getClass();
        // With no context or no qualifying addresses, the preferences are not opened at all.
        if (NetworkConfig.getContext() != null && aliveIps.size() > 0) {
            Context context = NetworkConfig.getContext();
            String process = ProcessUtils.getProcessName(NetworkConfig.getContext());
            boolean isMainProcess = TextUtils.isEmpty(process);
            String fileName;
            // An empty process name selects the plain "isolate_ips" file; any other process name
            // is passed to StringAndListSteps.concat together with that name.
            if (isMainProcess) {
                fileName = "isolate_ips";
            } else {
                fileName = StringAndListSteps.concat("isolate_ips", process);
            }

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences preferences = context.getSharedPreferences(fileName, 0);
            Set storedSet = preferences.getStringSet("ip_set", null);
            // A missing key yields null, and then nothing is written, so an absent set is never
            // created here.
            if (storedSet != null) {
                // A copy is edited and written back instead of the returned set; for example,
                // stored {a, b, c} with alive [b] becomes {a, c}.
                Set set = new HashSet(storedSet);
                set.removeAll(aliveIps);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putStringSet("ip_set", set);
                editor.apply();
            }

        }

        subscriber.onCompleted();
    }
}
