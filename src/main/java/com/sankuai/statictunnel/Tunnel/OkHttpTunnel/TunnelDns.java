/*
 * OkHttp DNS hook that resolves hosts through either the HTTP DNS resolver or the system resolver,
 * optionally sorts IPv4 addresses before IPv6 ones, and logs the resulting list. A
 * NullPointerException during resolution becomes an UnknownHostException, which OkHttp treats as
 * an ordinary lookup failure.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.meituan.android.httpdns.HttpDns2;
import com.sankuai.statictunnel.LogAndMonitor.StaticTunnelLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public final class TunnelDns implements Dns {
    public final boolean sortResults;
    public final boolean useHttpDns;
    public final HttpDns2 httpDnsResolver;

    public TunnelDns(boolean useHttpDns, HttpDns2 httpDnsResolver, boolean sortResults) {
        super();
        this.useHttpDns = useHttpDns;
        this.httpDnsResolver = httpDnsResolver;
        this.sortResults = sortResults;
    }

    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            List<InetAddress> list;
            if (useHttpDns) {
                StaticTunnelLog.logTagged("OkClient", "http dns");
                list = httpDnsResolver.lookup(host);
            } else {
                StaticTunnelLog.logTagged("OkClient", "local dns");
                // Arrays.asList returns a fixed-size list backed by the array, which
                // Collections.sort can still reorder in place.
                list = Arrays.asList(InetAddress.getAllByName(host));
            }
            // shorter (IPv4) addresses first
            if (sortResults && list != null && list.size() > 1) {
                Collections.sort(list, new AddressLengthComparator());
            }
            StaticTunnelLog.logTagged("OkClient", "dns ip list:" + list);
            // A null list from the HTTP resolver is logged as null and returned as is.
            return list;
        } catch (NullPointerException npe) {
            UnknownHostException unknownHostException = new UnknownHostException(StringAndListSteps.concat("Broken system behaviour for dns lookup of ", host));
            // The original exception is kept as the cause, so its stack trace survives in logs.
            unknownHostException.initCause(npe);
            throw unknownHostException;
        }
    }
}
