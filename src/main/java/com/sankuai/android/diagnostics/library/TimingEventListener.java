/*
 * An OkHttp event listener that logs each phase of an HTTP call to the diagnostics manager under
 * one tag, with the milliseconds elapsed since setup's start time. Until setup receives a non-null
 * manager, every callback returns without logging. Every method is synchronized on the instance,
 * so setup and the callbacks, which arrive on OkHttp threads, never interleave. One instance
 * serves every call made through the client it is installed in, so concurrent calls share the same
 * tag and clock.
 */
package com.sankuai.android.diagnostics.library;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import com.sankuai.android.diagnostics.DiagnosticsManager;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class TimingEventListener extends EventListener {

    /**
     * Used both as the log key and as the first word of every message.
     */
    public String tag;

    public DiagnosticsManager diagnostic;
    public PicassoDiagnostic source;
    /**
     * False until setup receives a non-null manager, and set false again if a later setup passes
     * null.
     */
    public boolean enabled;
    /**
     * Wall-clock milliseconds; zero or less means no clock has been set.
     */
    public long startTime;

    /**
     * With startTime 1000 and now 1250 it gives 250; an unset start gives 0 instead of the time
     * since the epoch.
     */
    public final long getTimeConsuming() {
        return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    /**
     * Can be called again at any time; each call restarts the clock, so calls already in flight
     * then report times relative to the new start.
     */
    public final synchronized void setup(long startTime, DiagnosticsManager diagnostic, PicassoDiagnostic source, String tag) {
        this.diagnostic = diagnostic;
        this.source = source;
        this.tag = tag;
        this.startTime = startTime;
        enabled = diagnostic != null;
    }

    @Override
    public synchronized void callEnd(Call call) {
        super.callEnd(call);
        if (!enabled) {
            return;
        }
        // 总结束
        diagnostic.log(source, tag, tag + " callEnd, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " callFailed, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void callStart(Call call) {
        super.callStart(call);
        if (!enabled) {
            return;
        }
        // Only the start event logs the URL, so later lines of the same call are tied to it by tag
        // and timing.
        diagnostic.log(source, tag, tag + " callStart, url:" + call.request().url() + " take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (!enabled) {
            return;
        }
        // Concatenation turns a null address into the text "null" rather than failing.
        diagnostic.log(source, tag, tag + " connectEnd, InetAddress:" + inetSocketAddress.getAddress() + ", Protocol:" + protocol + ", take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " connectFailed, proxy:" + proxy + ", take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " connectStart, InetAddress:" + inetSocketAddress.getAddress() + ", take time:" + getTimeConsuming() + "ms;");
    }

    /**
     * A pooled connection that gets reused fires this without any connect events before it.
     */
    @Override
    public synchronized void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " connectionAcquired, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " connectionReleased, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);
        if (!enabled) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Joins with a trailing comma and then drops the last character; addresses a and b give
        // "a,b".
        for (InetAddress info : list) {
            stringBuilder.append(info.getHostAddress()).append(',');
        }
        String addr = stringBuilder.substring(0, stringBuilder.length() - 1);
        diagnostic.log(source, tag, tag + " dnsEnd, ipList:" + addr + ", take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " dnsStart, DomainName:" + s + ", take time:" + getTimeConsuming() + "ms;");
    }

    /**
     * Request-body events fire only for requests that carry a body.
     */
    @Override
    public synchronized void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " requestBodyEnd, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " requestBodyStart, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " requestHeadersEnd, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " requestHeadersStart, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " responseBodyEnd, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " responseBodyStart, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (!enabled) {
            return;
        }
        // Logs the status code, the reason phrase and whether the code is in the 2xx range.
        diagnostic.log(source, tag, tag + " responseHeadersEnd, code:" + response.code() + ", message:" + response.message() + ", success:" + response.isSuccessful() + ", take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " responseHeadersStart, take time:" + getTimeConsuming() + "ms;");
    }

    @Override
    public synchronized void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " secureConnectEnd, take time:" + getTimeConsuming() + "ms;");
    }

    /**
     * Only HTTPS calls reach this TLS handshake event and its end counterpart.
     */
    @Override
    public synchronized void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (!enabled) {
            return;
        }
        diagnostic.log(source, tag, tag + " secureConnectStart, take time:" + getTimeConsuming() + "ms;");
    }
}
