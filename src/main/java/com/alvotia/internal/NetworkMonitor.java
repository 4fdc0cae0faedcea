/*
 * Tracks connectivity. On newer SDKs it registers a default-network callback, and on older ones a
 * connectivity broadcast receiver, keeping the registration flag in step. It also answers point
 * queries about the active network type, link properties and VPN use. start, stop and setState
 * only move the ResultState field. stop and resetAndRun hand their work to SessionGuard rather
 * than doing it inline. doReset undoes whichever mechanism doRegister chose before running the
 * default reset.
 */
package com.alvotia.internal;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class NetworkMonitor implements StateController {
    public final Context context;
    public final TaskScheduler scheduler;
    public final LinkPropertiesMapper linkMapper;
    public final LinkedHashSet<NetworkListener> pendingCallbacks;
    public final ConnectivityManager connectivityManager;
    public final ConnectivityReceiver receiver;
    /**
     * Set only after registration succeeds and cleared after unregistering, so it guards against
     * registering twice and against unregistering what was never registered.
     */
    public final AtomicBoolean registered;
    public ResultState state;
    public NetworkStateCallback networkCallback;
    public boolean initialized;
    /** Whether the default network is available, as the network callback last heard. */
    public boolean connected;

    public NetworkMonitor(Context context, SafeHandlerExecutor executor) {
        this.context = context;
        this.scheduler = executor;
        this.linkMapper = new LinkPropertiesMapper();
        this.pendingCallbacks = new LinkedHashSet<>();
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Built eagerly for the broadcast path; it is registered only when the SDK check in
        // doRegister fails, with the scheduler's handler delivering its broadcasts.
        this.receiver = new ConnectivityReceiver(getStore(), new StateChangeListener(this));
        this.registered = new AtomicBoolean(false);
        // Starts Limited; start moves it to Normal2 and stop to Restricted.
        this.state = ResultState.Limited.INSTANCE;
    }

    public final StringPair6 getActiveNetworkType() {
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        String subtype = null;
        StringPair6 info = null;
        // Returns null when there is no active network or it is neither connected nor connecting.
        // Example: Wi-Fi, type 1, gives ("1", null); mobile with subtype 13 gives ("0", "13").
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            String type = String.valueOf(activeNetworkInfo.getType());
            // subtype is only reported for mobile networks (type 0)
            String mobileSubtype = activeNetworkInfo.getType() == 0 ? String.valueOf(activeNetworkInfo.getSubtype()) : subtype;
            info = new StringPair6(type, mobileSubtype);
        }
        return info;
    }

    @Override // com.alvotia.internal.StateController
    public final void stop() {
        this.state = ResultState.Restricted.INSTANCE;
        // The state flips before the task is handed to SessionGuard, so readers may see Restricted
        // before the posted task has run.
        SessionGuard.postIfEnabled(this, new ActionTask(this, 3));
    }

    @Override // com.alvotia.internal.StateController
    public final void resetAndRun(Function0<Unit> callback) {
        SessionGuard.postIfEnabled(this, new androidx.camera.core.NetworkMonitorResetAction(this, callback));
    }

    @Override // com.alvotia.internal.StateController
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    @Override // com.alvotia.internal.StateController
    public final TaskScheduler getStore() {
        return this.scheduler;
    }

    @Override // com.alvotia.internal.StateController
    public final ResultState getState() {
        return this.state;
    }

    @Override // com.alvotia.internal.StateController
    public final void start() {
        this.state = ResultState.Normal2.INSTANCE;
    }

    public final SessionConfig2 getLinkInfo() {
        SessionConfig2 linkInfo = null;
        try {
            // Returns null when the SDK check fails, there are no link properties, or anything
            // throws.
            if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 21, 0, 2)) {
                ConnectivityManager manager = this.connectivityManager;
                LinkProperties linkProperties = manager.getLinkProperties(manager.getActiveNetwork());
                if (linkProperties != null) {
                    linkInfo = this.linkMapper.convert(linkProperties);
                }
            }
        } catch (Throwable e) {
        }
        return linkInfo;
    }

    public final Boolean isVpnActive() {
        try {
            boolean found = false;
            // Where the SDK check for 23 fails, VPN use is inferred from interface names: true if
            // an up interface is named tun0 or ppp0, otherwise false.
            if (!DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 23, 0, 2)) {
                // If the platform returns no interface list, Collections.list throws and the catch
                // below turns that into null.
                Iterable iterable = Collections.list(NetworkInterface.getNetworkInterfaces());
                ArrayList upInterfaces = new ArrayList<>();
                for (Object item : iterable) {
                    if (((NetworkInterface) item).isUp()) {
                        upInterfaces.add(item);
                    }
                }
                ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(upInterfaces, 10));
                for (NetworkInterface networkInterface : (ArrayList<NetworkInterface>) upInterfaces) {
                    names.add(networkInterface.getName());
                }
                return names.contains("tun0") || names.contains("ppp0") ? true : found;
            }
            Network activeNetwork = this.connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
            // Null capabilities, such as with no active network, fall through to the null return.
            if (networkCapabilities != null) {
                // transport 4 is TRANSPORT_VPN
                return networkCapabilities.hasTransport(4);
            }
        } catch (Throwable e) {
        }
        // null means unknown, as distinct from false.
        return null;
    }

    public static final void doReset(NetworkMonitor monitor, Function0 callback) {
        // Pending callbacks are dropped even when nothing is registered.
        monitor.pendingCallbacks.clear();
        if (monitor.registered.get()) {
            // Uses the same SDK check as doRegister, so it unregisters the same mechanism that was
            // registered.
            if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2)) {
                ConnectivityManager manager = monitor.connectivityManager;
                manager.unregisterNetworkCallback(monitor.networkCallback);
            } else {
                monitor.context.unregisterReceiver(monitor.receiver);
            }
            monitor.registered.compareAndSet(true, false);
        }
        StateController.Defaults.resetAndRun(monitor, callback);
    }

    public static final void doRegister(NetworkMonitor monitor) {
        if (!monitor.registered.get()) {
            if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2)) {
                // The field is set before registering so that doReset can later unregister this
                // exact callback object.
                NetworkStateCallback callback = monitor.networkCallback = new NetworkStateCallback(monitor);
                try {
                    monitor.connectivityManager.registerDefaultNetworkCallback(callback);
                } catch (Throwable e) {
                    // On failure the flag stays false, so a later doRegister tries again.
                    return;
                }
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ReceiverRegistrar.register(monitor.context, monitor.receiver, filter, monitor.scheduler.getHandler());
            }
            monitor.registered.compareAndSet(false, true);
        }
    }
}
