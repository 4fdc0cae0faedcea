/*
 * One ping outcome as filled by PingTask: host, resolved address, ping count, lost fraction and
 * summary time.
 */
package com.sankuai.sailor.infra.commons.diagnose.bean;

import androidx.annotation.Keep;

@Keep
public class DnsResult {
    public String host;
    public String ip;
    public int cnt;//ping次数
    public float lostRate;//丢包率
    public float time;
}
