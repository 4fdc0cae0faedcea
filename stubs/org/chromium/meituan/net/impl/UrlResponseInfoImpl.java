/*
 * Stand-in for the Cronet engine's response info (native engine, not served): the answer's URL chain, status,
 * headers and protocol.
 */
package org.chromium.meituan.net.impl;

import org.chromium.meituan.net.UrlResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class UrlResponseInfoImpl extends UrlResponseInfo {
    private final List<String> urlChain;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> allHeadersList;
    private final boolean wasCached;
    private final String negotiatedProtocol;
    private final String proxyServer;
    private final long receivedByteCount;

    public UrlResponseInfoImpl(List<String> urlChain, int httpStatusCode, String httpStatusText,
            List<Map.Entry<String, String>> allHeadersList, boolean wasCached, String negotiatedProtocol,
            String proxyServer, long receivedByteCount) {
        this.urlChain = urlChain == null ? Collections.<String>emptyList() : Collections.unmodifiableList(urlChain);
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.allHeadersList = allHeadersList == null ? Collections.<Map.Entry<String, String>>emptyList()
                : Collections.unmodifiableList(allHeadersList);
        this.wasCached = wasCached;
        this.negotiatedProtocol = negotiatedProtocol;
        this.proxyServer = proxyServer;
        this.receivedByteCount = receivedByteCount;
    }

    @Override
    public String getUrl() {
        return urlChain.isEmpty() ? null : urlChain.get(urlChain.size() - 1);
    }

    @Override public List<String> getUrlChain() { return urlChain; }
    @Override public int getHttpStatusCode() { return httpStatusCode; }
    @Override public String getHttpStatusText() { return httpStatusText; }
    @Override public List<Map.Entry<String, String>> getAllHeadersAsList() { return allHeadersList; }
    @Override public boolean wasCached() { return wasCached; }
    @Override public String getNegotiatedProtocol() { return negotiatedProtocol; }
    @Override public String getProxyServer() { return proxyServer; }
    @Override public long getReceivedByteCount() { return receivedByteCount; }

    /** Header names are matched without regard to case; each name keeps its values in arrival order. */
    @Override
    public Map<String, List<String>> getAllHeaders() {
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> entry : allHeadersList) {
            List<String> values = map.get(entry.getKey());
            if (values == null) {
                values = new ArrayList<>();
                map.put(entry.getKey(), values);
            }
            values.add(entry.getValue());
        }
        return Collections.unmodifiableMap(map);
    }
}
