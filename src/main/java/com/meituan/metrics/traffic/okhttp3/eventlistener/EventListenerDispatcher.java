/*
 * Fans each OkHttp call event out to an ordered list of listeners, so several EventListener
 * instances can observe one call while OkHttp holds a single listener per call. Every override
 * does the same two steps: it calls the base implementation, then forwards the same arguments
 * unchanged to each listener in list order. The list is fixed when the object is built.
 * FactoryDispatcher builds one per call and puts the metricx listener ahead of the user listener
 * when both exist.
 */
package com.meituan.metrics.traffic.okhttp3.eventlistener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class EventListenerDispatcher extends EventListener {
    /**
     * Holds the listeners in delivery order and is never null after construction, so the loops
     * need no null check.
     */
    private List<EventListener> listeners;

    /**
     * The given list is kept by reference rather than copied, so later changes made through the
     * caller's reference show up in subsequent events.
     */
    public EventListenerDispatcher(List<EventListener> listeners) {
        // A null list becomes an empty one, so every event then reaches only the base method.
        if (listeners == null) {
            this.listeners = new ArrayList<>();
        } else {
            this.listeners = listeners;
        }
    }

    @Override
    public void callEnd(Call call) {
        // The base EventListener methods do nothing, so calling super first only keeps the
        // override contract; the forwarding loop does the real work.
        super.callEnd(call);
        // Listeners run one after another on the calling thread. If one throws, the exception
        // leaves this method and later listeners do not see the event.
        for (EventListener eventListener : listeners) {
            eventListener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // The same IOException instance goes to every listener, so each one sees the failure that
        // ended the call.
        super.callFailed(call, ioe);
        for (EventListener eventListener : listeners) {
            eventListener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // All four arguments reach each listener exactly as OkHttp supplied them; nothing here
        // inspects or replaces a null protocol.
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        for (EventListener eventListener : listeners) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Unlike callFailed, this can fire once per route attempt within a single call, and each
        // attempt is forwarded separately.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        for (EventListener eventListener : listeners) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        for (EventListener eventListener : listeners) {
            eventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        for (EventListener eventListener : listeners) {
            eventListener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        for (EventListener eventListener : listeners) {
            eventListener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // The address list is passed to each listener as the same reference, so a listener that
        // alters it changes what the next listener receives.
        super.dnsEnd(call, domainName, inetAddressList);
        for (EventListener eventListener : listeners) {
            eventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        for (EventListener eventListener : listeners) {
            eventListener.dnsStart(call, domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // byteCount is forwarded unchanged to each listener; any totals are kept by the listeners,
        // not here.
        super.requestBodyEnd(call, byteCount);
        for (EventListener eventListener : listeners) {
            eventListener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        for (EventListener eventListener : listeners) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        for (EventListener eventListener : listeners) {
            eventListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        for (EventListener eventListener : listeners) {
            eventListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // The Handshake is passed through without being read, so certificate or cipher details are
        // left for listeners to extract.
        super.secureConnectEnd(call, handshake);
        for (EventListener eventListener : listeners) {
            eventListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        // Like every other event, this one reaches the listeners in the same fixed order, so an
        // earlier listener always sees each event before a later one.
        super.secureConnectStart(call);
        for (EventListener eventListener : listeners) {
            eventListener.secureConnectStart(call);
        }
    }
}
