/*
 * Builds endpoint URLs for metric tag, command batch, speed and hijack uploads from a shared host
 * choice. Each build method starts from a caller-supplied URL when one is given, otherwise from
 * buildBrokerUrl. It adds its query parameters with Uri.Builder and, when the location switch is
 * on, also appends the location parameters. It returns an empty string if anything throws. The
 * host depends on the static useTestHost flag, which setUseTestHost also passes on to the report
 * switch.
 */
package com.dianping.monitor.impl;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.dianping.logreportswitcher.utils.ReportSwitchUtils;
import com.dianping.monitor.MonitorSwitch;
import com.dianping.monitor.MonitorUtils;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MonitorUrls {
    /**
     * Set it through setUseTestHost; assigning the field directly leaves the report switch on the
     * old host.
     */
    public static boolean useTestHost;
    /**
     * Volatile, so a rate set on one thread is seen by readers on others.
     */
    public static volatile int sampleRate;

    /**
     * Only an empty url gets the broker /metrictag path plus v=3. unionId is added whenever
     * cluster is non-null, even when it is empty.
     */
    public static String buildMetricTagUrl(String p, String cluster, String url) {
        try {
            boolean loc = MonitorSwitch.isLocationEnabled();
            Builder ub;
            if (TextUtils.isEmpty(url)) {
                ub = Uri.parse(buildBrokerUrl("/metrictag", loc)).buildUpon().appendQueryParameter("v", String.valueOf(3));
            } else {
                ub = Uri.parse(url).buildUpon();
            }
            ub.appendQueryParameter("p", p);
            if (null!=cluster) {
                ub.appendQueryParameter("unionId", cluster);
            }
            if (loc) {
                appendLocationParams(ub);
            }
            return ub.toString();
        } catch (Exception e) {
            // Callers must treat an empty string as meaning no URL could be built.
            return "";
        }
    }

    // Uses the test host, the regional host or a random configured host.
    public static String buildBrokerUrl(String url, boolean contry) {
        StringBuilder ub = new StringBuilder();
        if (isUseTestHost()) {
            ub.append("https://broker-test.example");
        } else {
            StringBuilder ub2 = new StringBuilder("https://");
            String raptorUrl = MonitorUtils.getRaptorUrl();
            // The utility-supplied host is used only when location is enabled and that host is
            // non-empty.
            if (contry && !TextUtils.isEmpty(raptorUrl)) {
                ub2.append(raptorUrl);
            } else {
                CopyOnWriteArrayList<String> hosts = MonitorSwitch.getBrokerHosts();
                if (hosts == null || hosts.isEmpty()) {
                    ub2.append("broker.example");
                } else {
                    // The host index is uniform over the list; with 3 hosts, nextInt(3) yields 0
                    // to 2. Surrounding spaces are trimmed.
                    ub2.append(hosts.get(random.nextInt(hosts.size())).trim());
                }
            }
            ub.append(ub2.toString());
        }
        ub.append("/broker-service");
        ub.append(url);
        return ub.toString();
    }

    public static String buildCommandBatchUrl(String raptorUrl, String r, String p, String sv, String av) {
        try {
            boolean loc = MonitorSwitch.isLocationEnabled();
            Builder ub;
            if (TextUtils.isEmpty(raptorUrl)) {
                ub = Uri.parse(buildBrokerUrl("/commandbatch?", loc)).buildUpon();
            } else {
                ub = Uri.parse(raptorUrl).buildUpon();
            }
            // The version is fixed at 11, and the sv argument is sent as unionId.
            ub.appendQueryParameter("r", r).appendQueryParameter("v", String.valueOf(11)).appendQueryParameter("p", p).appendQueryParameter("unionId", sv).appendQueryParameter("av", av);
            if (loc) {
                appendLocationParams(ub);
            }
            return ub.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildSpeedUrl(String p) {
        try {
            // url starts null, so the speed URL is built on the broker /api/speed? path with p and
            // any location parameters.
            String url = null;
            boolean loc = MonitorSwitch.isLocationEnabled();
            Builder ub;
            if (TextUtils.isEmpty(url)) {
                ub = Uri.parse(buildBrokerUrl("/api/speed?", loc)).buildUpon();
            } else {
                ub = Uri.parse(url).buildUpon();
            }
            ub.appendQueryParameter("p", p);
            if (loc) {
                appendLocationParams(ub);
            }
            return ub.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildHijackUrl() {
        try {
            boolean loc = MonitorSwitch.isLocationEnabled();
            // The hijack URL always uses the broker path with v=5.
            Builder ub = Uri.parse(buildBrokerUrl("/hijack?", loc)).buildUpon().appendQueryParameter("v", String.valueOf(5));
            if (loc) {
                appendLocationParams(ub);
            }
            return ub.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static boolean isUseTestHost() {
        return useTestHost;
    }

    /**
     * Adds cityId from MonitorUtils.getSessionId() and region from MonitorUtils.getChannelName(),
     * each only when non-empty.
     */
    public static void appendLocationParams(Builder ub) {
        String city = MonitorUtils.getSessionId();
        if (!TextUtils.isEmpty(city)) {
            ub.appendQueryParameter("cityId", city);
        }
        String channel = MonitorUtils.getChannelName();
        if (!TextUtils.isEmpty(channel)) {
            ub.appendQueryParameter("region", channel);
        }
    }

    public static void setSampleRate(int rate) {
        sampleRate = rate;
    }

    public static void setUseTestHost(boolean useTestHost) {
        MonitorUrls.useTestHost = useTestHost;
        ReportSwitchUtils.setUseTestHost(useTestHost);
    }

    /**
     * Shared by buildBrokerUrl calls on any thread.
     */
    public static final Random random = new Random();
}
