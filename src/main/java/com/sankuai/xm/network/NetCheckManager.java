/*
 * Watches connectivity and tells registered listeners when the network type differs from the last
 * one seen. register hooks up a receiver for connectivity-change broadcasts and, on API 34 and
 * above, also a ConnectivityManager callback, and both lead into checkNetworkState. That method
 * reads the active network and maps it to a type. Only when the type changes does it store it in
 * lastNetType, update NetTypeUtils and queue a NetworkChangeTask that notifies a copy of the
 * listener list. The singleton holds the shared listeners and last type.
 */
package com.sankuai.xm.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dianping.nvnetwork.util.NetUtils;
import com.sankuai.xm.base.util.net.NetTypeUtils;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.ArrayList;

public final class NetCheckManager {

    public interface NetworkInfoListener {
        void onNetworkChanged(NetworkInfo networkInfo);
    }

    public Context context;

    public NetworkReceiver networkReceiver;

    public ConnectivityCallback networkCallback;

    public final ArrayList<NetworkInfoListener> listeners = new ArrayList<>();

    /**
     * Null until the first check, so the first event always notifies listeners even if nothing
     * changed.
     */
    public volatile Integer lastNetType = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onAvailable(@NonNull Network network) {
            NetUtils.logInfo("NetworkReceiver::onReceive onAvailable");
            // Reads the context field, which register sets before it creates this callback.
            checkNetworkState(NetCheckManager.this, context);
        }

        @Override
        public final void onLost(@NonNull Network network) {
            NetUtils.logInfo("NetworkReceiver::onReceive onLost");
            checkNetworkState(NetCheckManager.this, context);
        }
    }

    public static class NetworkReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            NetUtils.logInfo("NetworkReceiver::onReceive intent = %s", intent);
            // The receiver is a static class with no outer instance, so it reaches the shared
            // state through the singleton.
            checkNetworkState(NetCheckManager.getInstance(), context);
        }
    }

    public volatile static NetCheckManager instance = null;

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static NetCheckManager getInstance() {
        if (instance == null) {
            synchronized (NetCheckManager.class) {
                if (instance == null) {
                    instance = new NetCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling this again first unregisters the earlier callback and receiver, so repeat calls
     * don't stack duplicates; a null context does nothing. An exception is logged, and the steps
     * after it are skipped.
     */
    public final void register(Context appContext) {
        context = appContext;
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (networkCallback != null) cm.unregisterNetworkCallback(networkCallback);
                    networkCallback = new ConnectivityCallback();
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    cm.registerNetworkCallback(request, networkCallback);
                }
                if (networkReceiver != null) context.unregisterReceiver(networkReceiver);
                networkReceiver = new NetworkReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(networkReceiver, filter);
            } catch (Exception e) {
                NetUtils.logError(e.getMessage());
            }
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice hears each change twice.
     */
    public final void addListener(NetworkInfoListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    // Notifies listeners on a scheduler thread only when the network type has changed.
    public static void checkNetworkState(NetCheckManager checkManager, Context appContext) {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            // If this throws, networkInfo stays null, is still mapped to a type and is passed on
            // to listeners.
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            NetUtils.logError(e.getMessage());
        }
        int netType = NetTypeUtils.getNetType(networkInfo);
        // Example: last type 1 and new type 1 do nothing; new type 2 stores 2, updates
        // NetTypeUtils and schedules one notification.
        if (checkManager.lastNetType == null || checkManager.lastNetType != netType) {
            checkManager.lastNetType = netType;
            NetUtils.logInfo("NetCheckManager:: checkNetworkState: netType %d", netType);
            NetTypeUtils.updateNetType(netType);
            // Listeners run on a scheduler thread, not on the broadcast or callback thread that
            // noticed the change.
            ThreadPoolScheduler.getInstance().execute(32, new NetworkChangeTask(checkManager, networkInfo));
        }
    }
}
