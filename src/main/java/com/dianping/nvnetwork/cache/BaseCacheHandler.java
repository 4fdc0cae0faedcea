/*
 * Stores responses in a CacheStore and replays them. The key is the request's cacheKey, or its url
 * when cacheKey is empty; save, exec and remove all use this rule, so they address the same entry.
 * save stamps the entry with the current time and stores headers as JSON with lowercased names.
 * exec emits whatever the store holds, possibly null, and lets the subclass's buildResponse turn
 * it into a response. If a stored entry yields a failed response, that entry is deleted.
 */
package com.dianping.nvnetwork.cache;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseCacheHandler implements ResponseCache {
    public final CacheStore store;

    public BaseCacheHandler(CacheStore cacheStore) {
        this.store = cacheStore;
    }

    /**
     * Names are lowercased, so two headers differing only in case collapse into one, and the later
     * one iterated wins; a JSONException stops the loop, and the JSON built so far is returned.
     */
    public static String encodeHeaders(HashMap hashMap) {
        if (hashMap == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                json.put(((String) entry.getKey()).toLowerCase(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Reverses encodeHeaders, so names come back lowercase; values are read with getString, and
     * malformed JSON is rethrown unchecked rather than returned as null.
     */
    public static HashMap decodeHeaders(String text) {
        if (text == null) {
            return null;
        }
        HashMap hashMap = new HashMap();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, json.getString(next));
            }
            return hashMap;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Receives null when the store had nothing for the key, so implementations must handle a
     * missing entry.
     */
    public abstract NetworkResponse buildResponse(Request request, CacheEntry cacheEntry);

    public final int write(CacheEntry cacheEntry) {
        return this.store.write(cacheEntry);
    }

    @Override
    public boolean save(Request request, NetworkResponse networkResponse) {
        if (request == null || networkResponse == null || networkResponse.result() == null) {
            return false;
        }
        if (this.store.write(new CacheEntry(TextUtils.isEmpty(request.cacheKey()) ? request.url() : request.cacheKey(), networkResponse.result(), System.currentTimeMillis(), encodeHeaders(networkResponse.headers()))) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final Observable<NetworkResponse> exec(Request request) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object obj) {
                // The read runs synchronously at subscription time and emits exactly one item,
                // which is null on a miss, followed by completion.
                Observer observer = (Subscriber) obj;
                String key = TextUtils.isEmpty(request.cacheKey()) ? request.url() : request.cacheKey();
                CacheStore cacheStore = BaseCacheHandler.this.store;
                observer.onNext(cacheStore.read(key));
                observer.onCompleted();
            }
        }).map(new Func1() {
            @Override
            public final Object call(Object obj) {
                CacheEntry cacheEntry = (CacheEntry) obj;
                BaseCacheHandler baseCacheHandler = BaseCacheHandler.this;
                NetworkResponse response = baseCacheHandler.buildResponse(request, cacheEntry);
                // A miss (null entry) has nothing to delete; only an entry that exists but
                // produces a failed response is removed, so the next read goes back to the
                // network.
                if (cacheEntry != null && !response.isSuccess()) {
                    baseCacheHandler.remove(request);
                }
                return response;
            }
        });
    }

    public final void remove(Request request) {
        String key;
        if (TextUtils.isEmpty(request.cacheKey())) {
            key = request.url();
        } else {
            key = request.cacheKey();
        }
        this.store.remove(key);
    }
}
