/*
 * Turns network changes into a net_status_change metric. The single instance built by init
 * subscribes to two sources: system connectivity broadcasts through ConnectivityHelper, and
 * quality changes from NetStatusHolder. Both paths call the same report method, which labels the
 * current quality and connection type and sends a value of 1 through CourierMonitor along with the
 * courier id.
 */
package com.sankuai.sailor.baseadapter.extension.courier.netstatus;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;

public final class NetStatusMonitor {
    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures one caller constructs it, so repeated init calls add no
     * further listeners.
     */
    public static void init()
    {
        if(instance == null)
        {
            synchronized (NetStatusMonitor.class) {
                if(instance == null)
                {
                    instance  = new NetStatusMonitor();
                }
            }
        }
    }
    /**
     * Each construction registers its own pair of listeners, so an extra instance built outside
     * init adds a second report for every change.
     */
    public NetStatusMonitor() {
        NetStatusListener nanoListener = new NetStatusListener() {
            @Override
            public void onNetStatusChanged() {
                reportNetStatus();
            }
        };
        ConnectivityHelper.getInstance().addListener(nanoListener);
        com.dianping.nvnetwork.shark.monitor.NetStatusListener sharkListener = new com.dianping.nvnetwork.shark.monitor.NetStatusListener() {
            @Override
            public void onStatusChanged(NetworkQuality status) {
                reportNetStatus();
            }
        };
        NetStatusHolder.getInstance().addListener(sharkListener);
    }

    /**
     * Quality and type are read fresh at report time rather than taken from the triggering event.
     */
    private void reportNetStatus() {
        String courierId = CourierCipStorage.getInstance().getString("courier_id", "");
        HashMap<String, String> tags = new HashMap<>();

        // 网络状态
        NetworkQuality status = NetStatusHolder.getInstance().getStatus();
        // Labels follow NetworkQuality's ordinal order, so reordering that enum would change them;
        // any ordinal above 3 becomes Unknown.
        int value = status.ordinal();
        String sStatus;
        switch(value) {
            case 1:
                sStatus = "Bad";
                break;
            case 2:
                sStatus = "Good";
                break;
            case 3:
                sStatus = "Moderate";
                break;
            case 0:
                sStatus = "Offline";
                break;
            default:
                sStatus = "Unknown";
        }
        tags.put("netStatus", sStatus);
        ConnectivityHelper helper = ConnectivityHelper.getInstance();
        int type = helper.getNetworkType3(PushLogger.getContext().getApplicationContext());
        String net;
        // Maps the codes from getNetworkType3 to names; -2 and any other code fall to Unknown. For
        // example, a Wi-Fi connection gives 0 and is tagged Wifi.
        switch (type) {
            case -1:
            net = "None";
            break;
            case 0:
            net = "Wifi";
            break;
            case 2:
            net = "2G";
            break;
            case 3:
            net = "3G";
            break;
            case 4:
            net = "4G";
            break;
            case 5:
            net = "5G";
            break;
            default:
            net = "Unknown";
        }
        tags.put("netType", net);
        tags.put("courierId", courierId);

        // recordValue also adds the default and common tags, then logs the send.
        CourierMonitor.getInstance().recordValue("net_status_change", 1.0f, tags);
    }

    public volatile static NetStatusMonitor instance;
}
