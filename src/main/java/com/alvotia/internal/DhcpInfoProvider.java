package com.alvotia.internal;

import android.net.DhcpInfo;

import kotlin.jvm.functions.Function1;

public final class DhcpInfoProvider implements Collector<IntegerSextet> {
    public final TaskScheduler scheduler;
    public final kotlin.Lazy wifiSource$delegate;
    public final WifiScanner2 wifiSource;

    public DhcpInfoProvider(WifiScanner2 wifiSource, SafeHandlerExecutor scheduler) {
        this.wifiSource = wifiSource;
        this.scheduler = scheduler;
        this.wifiSource$delegate = kotlin.LazyKt.lazy(DhcpNameInitializer.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) this.wifiSource$delegate.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner context, ResultCallback2 callback) {
        this.scheduler.post(new CallbackRunnable(callback, this, 1));
    }

    // Reads the current DHCP info; a failed read yields a null value, other failures a failed result.
    public static final void collectDhcpInfo(Function1 callback, DhcpInfoProvider provider) {
        Object result;
        try {
            String name = provider.getName();
            WifiScanner2 source = provider.wifiSource;
            IntegerSextet dhcpValues = null;
            try {
                DhcpInfo dhcpInfo = source.getWifiManager().getDhcpInfo();
                dhcpValues = new IntegerSextet(
                        Integer.valueOf(dhcpInfo.ipAddress),
                        Integer.valueOf(dhcpInfo.gateway),
                        Integer.valueOf(dhcpInfo.netmask),
                        Integer.valueOf(dhcpInfo.dns1),
                        Integer.valueOf(dhcpInfo.dns2),
                        Integer.valueOf(dhcpInfo.serverAddress));
            } catch (Throwable th) {
            }
            result = new ValueProviderImpl(name, dhcpValues);
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        callback.invoke(ResultBoxing.box(result));
    }
}
