package com.dianping.monitor;

import java.util.HashMap;

/** Command monitor ("cat") reports: one entry per request or event, batched to the broker. */
public interface MonitorService {
    void report(HashMap tags, HashMap values);

    void pv(long time, String command, int network, int code, int requestBytes, int responseBytes, int responseTime, int tunnel);

    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip);

    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate);

    void pvCat(long time, String command, int network, int code, int payload, int requestBytes, int responseBytes, int networkQuality, int tunnel, String cins, String ip, int type, String errorMessage, String host, String networkType, HashMap extras, HashMap tags, String seq, String extend);

    void flush();
}
