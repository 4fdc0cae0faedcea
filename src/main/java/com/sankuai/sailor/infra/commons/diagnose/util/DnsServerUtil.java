/*
 * Lists DNS server addresses for the current connection. It first asks ConnectivityManager for the
 * DNS servers of every network whose legacy type matches the active one. That can yield nothing
 * because the context, manager or active network is missing, or because no link properties list a
 * server. In that case it falls back to reading the net.dns1 and net.dns2 system properties
 * through a shell getprop.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DnsServerUtil {

    // 获取 DNS 服务器地址
    public static List<String> getDnsServers2(Context context) throws InterruptedException {
        List<String> servers;
        if (context != null) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                servers = Collections.emptyList();
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    servers = Collections.emptyList();
                } else {
                    int type = activeNetworkInfo.getType();
                    ArrayList arrayList = new ArrayList();
                    // Networks are matched by type, not by identity, so servers from several
                    // networks of the same kind can be collected, such as two Wi-Fi networks.
                    // Duplicates are kept.
                    for (Network network : connectivityManager.getAllNetworks()) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.getType() == type) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            if (linkProperties == null) {
                                continue;
                            }
                            for (InetAddress inetAddress : linkProperties.getDnsServers()) {
                                arrayList.add(inetAddress.getHostAddress());
                            }
                        }
                    }
                    servers = arrayList;
                }
            }
        } else {
            servers = Collections.emptyList();
        }
        if (!servers.isEmpty()) {
            return servers;
        }
        // dns1 / dns2
        ArrayList<String> lines = new ArrayList<>();
        // Empty output lines, such as an unset property, are dropped, so the result may hold zero,
        // one or two entries.
        NonEmptyLineSink nonEmptyLineSink = new NonEmptyLineSink(lines);
        // An interrupt during either getprop propagates out of this method.
        for (int i = 1; i < 3; i++) {
            // getprop net.dns1 / net.dns2
            ShellUtil.exec2(nonEmptyLineSink, "getprop", "net.dns" + i);
        }
        return lines;
    }
}
