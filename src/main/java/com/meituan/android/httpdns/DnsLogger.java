/*
 * Declares a single-method sink for DNS log text; the DEFAULT instance ignores the message and
 * only fetches the HttpDnsConfig singleton.
 */
package com.meituan.android.httpdns;

public interface DnsLogger {

    public static final DnsLogger DEFAULT = new DnsLogger() {
        @Override
        public final void log(String message) {
            HttpDnsConfig.getInstance().getClass();
        }
    };

    void log(String message);
}
