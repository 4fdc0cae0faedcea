/*
 * Runs network diagnostics and reports them. diagnose() checks an in-progress flag and a
 * per-trigger frequency limit. It then works on a background thread: it gathers device network
 * facts, runs PingTasks for DNS hosts and ReqTasks for URLs on a shared three-thread pool, and
 * serializes everything to JSON. Finally it reports the result, schedules LogUploadTask and
 * notifies listeners on the main thread. onException() keeps exception timestamps in memory and
 * calls diagnose with trigger "exception" when enough arrive within the configured window. The
 * config is persisted in the sailor_diagnose CipStorage and cached in a field, with a built-in
 * default used when none is stored.
 */
package com.sankuai.sailor.infra.commons.diagnose;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.baseadapter.extension.courier.netstatus.ConnectivityHelper;
import com.sankuai.sailor.infra.commons.diagnose.callback.DiagnoseCallback;
import com.sankuai.sailor.infra.commons.diagnose.bean.DiagnoseConfig;
import com.sankuai.sailor.infra.commons.diagnose.bean.DnsResult;
import com.sankuai.sailor.infra.commons.diagnose.bean.ListConfig;
import com.sankuai.sailor.infra.commons.diagnose.bean.Net;
import com.sankuai.sailor.infra.commons.diagnose.bean.ReqResult;
import com.sankuai.sailor.infra.commons.diagnose.task.PingTask;
import com.sankuai.sailor.infra.commons.diagnose.task.ReqTask;
import com.sankuai.sailor.infra.commons.diagnose.util.DnsServerUtil;
import com.sankuai.sailor.infra.commons.utils.NetUtil2;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class NetDiagnose {

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialised, on first access,
     * and JVM class initialisation makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final NetDiagnose INSTANCE = new NetDiagnose();
    }

    public static NetDiagnose getInstance() {
        return NetDiagnose.InstanceHolder.INSTANCE;
    }

    /**
     * Parsed config cache; null until getDiagnoseConfig loads it from storage or setDiagnoseConfig
     * sets it. The built-in default is never assigned here.
     */
    public DiagnoseConfig diagnoseConfig;

    public final CipStorage storage = CipStorage.getInstance(PushLogger.getContext(), "sailor_diagnose");

    /**
     * Millisecond timestamps of recent exception triggers, oldest first; created lazily by
     * onException.
     */
    public LinkedList<Long> checkTimestamps;

    /**
     * Volatile, so the reset made by the background task is seen by diagnose calls on other
     * threads; true from scheduling until the run ends.
     */
    public volatile boolean diagnosing = false;

    /**
     * Shared across runs: all PingTask and ReqTask jobs of one diagnosis compete for these three
     * threads.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Raw list; notifyListeners casts each non-null entry to DiagnoseCallback.
     */
    public final ArrayList listeners = new ArrayList<>();

    /**
     * Gathers a Net snapshot. permission is true only when checkInternetPermission returns 0, and
     * vpn only when the connection state string is "on". The network info strings and DNS servers
     * are stored as JSON text. netStatus holds the enum ordinal, so its value shifts if that enum
     * is reordered.
     */
    public static Net collectNetInfo(Context context) {
        Net net = new Net();
        net.permission = NetUtil2.checkInternetPermission(context) == 0;
        net.connected = ConnectivityHelper.isNetworkConnected(context);
        net.vpn = "on".equals(NetUtil2.getNetworkConnectionState(context));
        net.operator = NetUtil2.getMccMnc(context);
        net.type = GsonUtils.newGson().toJson(NetUtil2.getNetworkInfoStrings(context));
        net.ip = NetUtil2.getIpAddress();
        // A DNS server lookup failure is ignored and leaves dns unset; the rest of the snapshot is
        // still returned.
        try {
            List<String> dnsServers = DnsServerUtil.getDnsServers2(context);
            net.dns = GsonUtils.newGson().toJson(dnsServers);
        } catch (Exception ignore) {

        }
        net.netStatus = NetStatusHolder.getInstance().getStatus().ordinal();
        net.androidSharkTunnelStatus = NetworkConfig.getSharkTunnelStatus();
        return net;
    }

    @NonNull
    public DiagnoseConfig getDiagnoseConfig() {
        // An absent key yields "". If parsing it gives null or throws, the field stays null and
        // the default below is returned instead.
        if (diagnoseConfig == null) {
            try {
                String configJson = storage.getString("key_net_diagnose_config", "");
                diagnoseConfig = GsonUtils.newGson().fromJson(configJson, DiagnoseConfig.class);
                SailorUtils.logWarnTagged("SailorNetDiagnose", "init diagnoseConfig from storage: " + configJson);
            } catch (Exception ignore) {

            }
        }
        // Default triggers are cmd and user, each with fc 300, which diagnose treats as 300 * 1000
        // ms = 5 minutes between runs. It has no exception trigger, so onException returns early
        // while this default is in effect. The DNS check covers 11 hosts with cnt 3, and the net
        // check issues 4 requests.
        if (this.diagnoseConfig == null) {
            // 默认配置不缓存，下次仍会尝试从存储读取
            return GsonUtils.newGson().fromJson("{\n" +
                            "    \"trigger\": [\n" +
                            "        {\n" +
                            "            \"type\": \"cmd\",\n" +
                            "            \"fc\": 300\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"type\": \"user\",\n" +
                            "            \"fc\": 300\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"check\": {\n" +
                            "        \"dns\": {\n" +
                            "            \"cnt\": 3,\n" +
                            "            \"hostList\": [\n" +
                            "                {\n" +
                            "                    \"type\": \"famous\",\n" +
                            "                    \"list\": [\n" +
                            "                        \"www.google.com\",\n" +
                            "                        \"www.apple.com\",\n" +
                            "                        \"www.facebook.com\"\n" +
                            "                    ]\n" +
                            "                },\n" +
                            "                {\n" +
                            "                    \"type\": \"keeta\",\n" +
                            "                    \"list\": [\n" +
                            "                        \"fooddelivery.app-one.example\",\n" +
                            "                        \"courier.app-one.example\",\n" +
                            "                        \"bd.app-one.example\",\n" +
                            "                        \"merchant.app-one.example\",\n" +
                            "                        \"img-ap-hongkong-up.app-one.example\",\n" +
                            "                        \"p0.app-two-cdn.example\",\n" +
                            "                        \"img-ap-hongkong.app-one-cdn.example\",\n" +
                            "                        \"s3-ap-hongkong.app-one-cdn.example\"\n" +
                            "                    ]\n" +
                            "                },\n" +
                            "                {\n" +
                            "                    \"type\": \"competitor\",\n" +
                            "                    \"list\": []\n" +
                            "                }\n" +
                            "            ]\n" +
                            "        },\n" +
                            "        \"net\": [\n" +
                            "            {\n" +
                            "                \"type\": \"api\",\n" +
                            "                \"list\": [\n" +
                            "                    \"https://fooddelivery.app-one.example/api/v1/base/apitest\"\n" +
                            "                ]\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"type\": \"img\",\n" +
                            "                \"list\": [\n" +
                            "                    \"http://img-ap-hongkong.app-one-cdn.example/sailoricon/4c3d9236a07c0abd6dc325605c1f92812012.png\",\n" +
                            "                    \"https://img-ap-hongkong.app-one-cdn.example/sailoricon/4c3d9236a07c0abd6dc325605c1f92812012.png\",\n" +
                            "                    \"https://p0.app-two-cdn.example/ingee/fd3fb24a4f3d0ab479090b8f78dca28c1892.png\"\n" +
                            "                ]\n" +
                            "            }\n" +
                            "        ]\n" +
                            "    }\n" +
                            "}\n",
                    DiagnoseConfig.class);
        }
        return this.diagnoseConfig;
    }

    /**
     * The raw string is stored before parsing, so it is persisted even when parsing then throws;
     * the cached field then keeps its previous value. A string that parses to null clears the
     * field, so the next getDiagnoseConfig reloads from storage.
     */
    public void setDiagnoseConfig(String configJson) {
        try {
            storage.putString("key_net_diagnose_config", configJson);
            this.diagnoseConfig = GsonUtils.newGson().fromJson(configJson, DiagnoseConfig.class);
            SailorUtils.logWarnTagged("SailorNetDiagnose", "setDiagnoseConfig: " + configJson);
        } catch (Exception ignore) {

        }
    }

    /**
     * Proceeds only when the config has a trigger of type exception; the first such entry supplies
     * checkCnt and checkTime, in seconds.
     */
    public void onException(final Context context) {
        DiagnoseConfig diagnoseConfig = getDiagnoseConfig();
        if (diagnoseConfig.trigger == null || diagnoseConfig.trigger.isEmpty()) {
            return;
        }
        DiagnoseConfig.TriggerConfig triggerConfig = null;
        for (DiagnoseConfig.TriggerConfig trigger : diagnoseConfig.trigger) {
            if (trigger != null && "exception".equals(trigger.type)) {
                triggerConfig = trigger;
                break;
            }
        }
        if (triggerConfig == null) {
            return;
        }
        int checkCnt = triggerConfig.checkCnt;
        if (checkTimestamps == null) {
            checkTimestamps = new LinkedList<>();
        }
        if (checkTimestamps.size() > checkCnt) {
            for (int i = 0; i < checkTimestamps.size() - checkCnt; i++) {
                checkTimestamps.poll();
            }
        }
        long now = System.currentTimeMillis();
        SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", "trigger exception: " + now);
        checkTimestamps.add(now);
        // Sliding window: once checkCnt stamps exist, the oldest is removed and compared with now.
        // Example with checkCnt 3 and checkTime 60: stamps at 0 s, 10 s and 20 s give 20000 <
        // 60000, so a diagnosis starts and the list is cleared. Had the third come at 70 s, the 0
        // s stamp would be dropped and the next exception compared with 10 s.
        if (checkTimestamps.size() >= triggerConfig.checkCnt) {
            Long timestamp = checkTimestamps.poll();
            if (timestamp != null && now - timestamp < triggerConfig.checkTime * 1000) {
                SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", triggerConfig.checkCnt + " exception trigger diagnostics with an interval of " + (now - timestamp));
                diagnose(context, "exception");
                checkTimestamps.clear();
            }
        }
    }

    /**
     * Starts a diagnosis for the given trigger unless one is running or the trigger's frequency
     * limit blocks it. Both rejections and the outcome reach listeners through notifyListeners on
     * the main thread.
     */
    public void diagnose(final Context context, final String trigger) {
        if (diagnosing) {
            SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", "Diagnosing");
            ThreadUtils2.runOnMainThread(() -> notifyListeners(false, "诊断正在进行中"));
            return;
        }
        DiagnoseConfig diagnoseConfig = getDiagnoseConfig();
        boolean frequencyControlPass = false;
        // A trigger that is empty or not listed in the config leaves frequencyControlPass false,
        // so it is rejected with the too-frequent message.
        if (!TextUtils.isEmpty(trigger) && diagnoseConfig.trigger != null && !diagnoseConfig.trigger.isEmpty()) {
            DiagnoseConfig.TriggerConfig tConfig = null;
            for (DiagnoseConfig.TriggerConfig triggerConfig : diagnoseConfig.trigger) {
                if (triggerConfig != null && trigger.equals(triggerConfig.type)) {
                    tConfig = triggerConfig;
                    break;
                }
            }
            if (tConfig != null) {
                // The last run time is kept per trigger under the prefix plus the trigger name,
                // e.g. key_net_diagnose_timestamp_prefixuser. A stored 0 means never run;
                // otherwise the gap must exceed fc seconds. With fc 300, a call 200 s after the
                // last run gives 200000 > 300000, false, and is rejected.
                String diagnoseTimestampKey = "key_net_diagnose_timestamp_prefix".concat(trigger);
                long lastCheckTime = storage.getLong(diagnoseTimestampKey, 0L);
                SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", trigger + " lastCheckTime: " + lastCheckTime + "; current frequency control: " + tConfig.fc);
                frequencyControlPass = (lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime > tConfig.fc * 1000);
            }
        }
        if (frequencyControlPass) {
            // The timestamp is written and diagnosing is set before the background task is queued,
            // so a call arriving meanwhile is turned away by the diagnosing check at the top.
            String diagnoseTimestampKey = "key_net_diagnose_timestamp_prefix".concat(trigger);
            storage.putLong(System.currentTimeMillis(), diagnoseTimestampKey);
            diagnosing = true;
            ThreadUtils2.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    // Config is read again on the worker thread, so a setDiagnoseConfig made
                    // between scheduling and running takes effect.
                    DiagnoseConfig diagnoseConfig = getDiagnoseConfig();
                    HashMap<String, Object> data = new HashMap<>();
                    try {
                        data.put("trigger", trigger);
                        // 基础网络信息相关
                        Net net = collectNetInfo(context);
                        data.put("base", net);

                        // Without permission or connectivity, both checks are skipped, but the
                        // base snapshot is still reported.
                        boolean pass = net.permission && net.connected;

                        //DNS检测
                        if (pass && diagnoseConfig.check != null && diagnoseConfig.check.dns != null) {
                            if (diagnoseConfig.check.dns.hostList != null && !diagnoseConfig.check.dns.hostList.isEmpty()) {
                                // Every host of each non-empty list is submitted at once, and
                                // future.get() then blocks in submit order, so results follow
                                // config order. A task that throws surfaces as an
                                // ExecutionException, caught below, and nothing is reported for
                                // that run.
                                List<Future<DnsResult>> results = new ArrayList<>();
                                List<DnsResult> dnsResults = new ArrayList<>();
                                for (ListConfig listConfig : diagnoseConfig.check.dns.hostList) {
                                    if (listConfig == null || listConfig.list == null || listConfig.list.isEmpty()) {
                                        continue;
                                    }
                                    for (String url : listConfig.list) {
                                        results.add(executor.submit(new PingTask(url, diagnoseConfig.check.dns.cnt)));
                                    }
                                }
                                for (Future<DnsResult> future : results) {
                                    dnsResults.add(future.get());
                                }
                                HashMap<String, List<DnsResult>> dns = new HashMap<>();
                                dns.put("data", dnsResults);
                                data.put("dns", dns);
                            }
                        }

                        //Req检测
                        if (pass && diagnoseConfig.check != null && diagnoseConfig.check.net != null && !diagnoseConfig.check.net.isEmpty()) {
                            // Same pattern for requests; each ReqTask also receives its list's
                            // type, such as api or img.
                            List<Future<ReqResult>> results = new ArrayList<>();
                            List<ReqResult> reqResults = new ArrayList<>();
                            for (ListConfig listConfig : diagnoseConfig.check.net) {
                                if (listConfig == null || listConfig.list == null || listConfig.list.isEmpty()) {
                                    continue;
                                }
                                for (String url : listConfig.list) {
                                    results.add(executor.submit(new ReqTask(listConfig.type, url)));
                                }
                            }
                            for (Future<ReqResult> future : results) {
                                reqResults.add(future.get());
                            }
                            HashMap<String, List<ReqResult>> req = new HashMap<>();
                            req.put("data", reqResults);
                            data.put("req", req);
                        }

                        // serializeSpecialFloatingPointValues lets NaN or Infinity values be
                        // written instead of making Gson throw. The JSON has keys trigger and
                        // base, plus dns and req when those checks ran, each holding a data list.
                        String jsonData = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(data);

                        SailorUtils.logWarnTagged("SailorNetDiagnose", jsonData + "\nTotal cost time: " + (System.currentTimeMillis() - start));
                        ExceptionReporter.reportErrorCode(jsonData, 10, NetDiagnose.class);
                        ThreadUtils2.runDelayed(new LogUploadTask(), 1000L);//上传日志
                        HashMap<String, Object> stat = new HashMap<>();
                        stat.put("ndTrigger", trigger);
                        CourierMonitor.getInstance().report("netDiagnoseStatisticsReporting", 1.0f, stat);
                        ThreadUtils2.runOnMainThread(() -> notifyListeners(true, null));
                    } catch (Exception e) {
                        SailorUtils.logWarnThrowable("SailorNetDiagnose", e);
                        ThreadUtils2.runOnMainThread(() -> notifyListeners(false, e.getMessage()));

                    }
                    // Reached after success or any caught Exception, which allows the next
                    // diagnose call.
                    diagnosing = false;
                }
            });
        } else {
            SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", "trigger diagnose is too frequent: ".concat(trigger));
            ThreadUtils2.runOnMainThread(() -> notifyListeners(false, "触发诊断过于频繁"));
        }
    }


    /** Tells each registered DiagnoseCallback how the diagnosis ended; a failure's reason is logged. */
    public void notifyListeners(boolean success, String reason) {
        if (!success) {
            SailorUtils.logWarnWithTagCopy("SailorNetDiagnose", "diagnose failed: " + reason);
        }
        // Iterating over a copy lets callbacks change the list without a
        // ConcurrentModificationException. Null entries are skipped; any other entry that is not a
        // DiagnoseCallback throws ClassCastException.
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener == null) {
                continue;
            }
            if (success) {
                ((DiagnoseCallback) listener).onSuccess();
            } else {
                ((DiagnoseCallback) listener).onFailed();
            }
        }
    }
}
