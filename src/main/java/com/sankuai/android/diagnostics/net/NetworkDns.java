/*
 * Finds the device's DNS servers and checks its public IP and DNS through a web lookup.
 * checkPublicIp chains two HttpProbe fetches: the first page gives an iframe address, and the
 * second page, read as GBK, gives the IP text, the DNS text and a verdict. localDnsServers reads
 * the DNS servers of every network whose type matches the active network's. When that finds none,
 * it falls back to getprop output.
 */
package com.sankuai.android.diagnostics.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Pair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkDns {

    public static Pair<Pair<String, String>, Boolean> checkPublicIp() {
        // A one-element array lets the anonymous callback set a value that the method reads after
        // the fetch returns.
        final String[] detailUrl = new String[1];
        HttpProbe.fetchWithCallback("https://xx.nstool.netease.com/", null, new LineCallback.LineCallbackBase() {
            @Override
            public void onLine(String line) {
                int index = line.indexOf("<iframe src=");
                if (index == -1) return;

                index += "<iframe src='".length();
                String dns = line.substring(index);
                index = dns.indexOf("'");
                detailUrl[0] = dns.substring(0, index);
            }
        });
        // No iframe was found, or the first fetch failed, so the check reports null.
        if (detailUrl[0] == null) return null;

        final ArrayList<String> list = new ArrayList<>();
        HttpProbe.fetchWithCallback(detailUrl[0], "GBK", new LineCallback.LineCallbackBase() {
            @Override
            public void onLine(String line) {
                // Only a line holding both markers contributes three pieces: the text between the
                // two markers, the text after the second marker up to the next <br>, and
                // everything after that <br>.
                int startIndex = line.indexOf("<br>您的IP地址信息: ");
                if (startIndex == -1) return;
                int splitIndex = line.indexOf("<br>您的DNS地址信息: ");
                if (splitIndex == -1) return;
                int middleIndex = line.indexOf("<br>", splitIndex + "<br>您的DNS地址信息: ".length());
                list.add(line.substring(startIndex + "<br>您的IP地址信息: ".length(), splitIndex));
                list.add(line.substring(splitIndex + "<br>您的DNS地址信息: ".length(), middleIndex));
                list.add(line.substring(middleIndex + "<br>".length()));
            }
        });
        // Exactly one matching line must have been seen; none, or two (which give six entries),
        // make the check return null.
        if (list.size() != 3) {
            return null;
        }
        // The validity flag is true only when the remainder exactly equals one fixed confirmation
        // phrase.
        boolean dnsAssoc = "您的DNS设置正确".equals(list.get(2));
        return Pair.create(Pair.create(list.get(0), list.get(1)), dnsAssoc);
    }

    public static List<String> localDnsServers(Context context) throws InterruptedException {
        List<String> dnsList;
        if (context == null) {
            dnsList = Collections.emptyList();
        } else {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                dnsList = Collections.emptyList();
            } else {
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo == null) {
                    dnsList = Collections.emptyList();
                } else {
                    // DNS servers are gathered from every network that has the active network's
                    // type, so duplicates across those networks are kept.
                    int type = activeInfo.getType();
                    dnsList = new ArrayList<>();
                    Network[] allNetworks = connectivityManager.getAllNetworks();
                    for (Network network : allNetworks) {
                        NetworkInfo info = connectivityManager.getNetworkInfo(network);
                        if (info != null && info.getType() == type) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            if (linkProperties == null) continue;
                            List<InetAddress> dnsServerList = linkProperties.getDnsServers();
                            for (InetAddress address : dnsServerList) {
                                dnsList.add(address.getHostAddress());
                            }
                        }
                    }
                }
            }
        }
        // The fallback runs only when nothing was found, which includes a null context, a missing
        // ConnectivityManager or no active network.
        if (!dnsList.isEmpty()) return dnsList;

        ArrayList<String> arrayList = new ArrayList<>();
        ListLineCallback callback = new ListLineCallback(arrayList);
        // Runs getprop for i = 1 and 2, with property names built from i and "net.dns";
        // ListLineCallback drops empty output lines.
        for (int i = 1; i < 3; i++) {
            NetCommands.execute(callback, "getprop", android.support.v4.media.RandomAndTextSteps.prefixed(i, "net.dns"));
        }
        return arrayList;
    }

}
