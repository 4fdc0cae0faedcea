/*
 * Runs service calls through RxJava and tracks their subscribers by tag, so that a group of
 * requests can be cancelled together. create builds each service implementation once from the
 * registered client provider and caches it by interface class. subscribe wraps the caller's
 * subscriber in a TrackingSubscriber, runs the upstream work on the io scheduler and delivers
 * results on the Android main thread, then records the wrapper under the tag. unsubscribeAll
 * cancels and forgets the wrappers for a tag, and each wrapper removes itself from all tag sets
 * once it completes or fails. Every access to the tag map is synchronized on the map itself.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class RequestManager {
    /**
     * Maps a tag to its live tracking subscribers. The weak keys let an entry drop once nothing
     * else holds the tag. The map object is also the lock for every read and write.
     */
    public static final WeakHashMap<Object, HashSet<Subscriber>> subscriptionsByTag;
    public static final Object LOCK;

    /**
     * Holds service implementations keyed by interface Class. create fills it lazily and
     * clearApiCache empties it.
     */
    public static final ConcurrentHashMap apiCache;

    /**
     * Unsubscribes each subscriber under tag that is still active, then removes the tag's set. A
     * tag with no set does nothing.
     */
    public static void unsubscribeAll(String tag) {
        synchronized (subscriptionsByTag) {
            if (subscriptionsByTag.get(tag) != null) {
                for (Subscriber subscriber : (HashSet<Subscriber>) subscriptionsByTag.get(tag)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                }
                subscriptionsByTag.remove(tag);
            }
        }
    }

    public static void clearApiCache() {
        apiCache.clear();
    }

    /**
     * Returns the cached implementation of service, or builds and caches one on a miss. If two
     * threads miss at the same time, each builds an instance and the later put replaces the
     * earlier one.
     */
    public static <T> T create(Class<T> service) {
        Object o = apiCache.get(service);
        if (o == null) {
            // The client provider must be a RetrofitManager2, or this cast throws
            // ClassCastException.
            o = ((RetrofitManager2) ProviderRegistry.getInstance().getClientProvider()).getService(service).create(service);
            apiCache.put(service, o);
        }
        return (T) o;
    }

    /**
     * A null tag skips registration, so that request can't be cancelled through unsubscribeAll.
     */
    public static void subscribe(Observable<?> observable, Subscriber subscriber, Object tag) {
        Func1<Object, Object> func = (Func1) new IdentityFunc<Object>();
        if (subscriber instanceof QuietSubscriber) {
            QuietSubscriber quietSubscriber = (QuietSubscriber) subscriber;
        }
        // The identity map leaves items unchanged. subscribeOn(io) moves the upstream work off the
        // main thread, and observeOn delivers every callback on the main thread.
        observable = observable
                .map(func)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The wrapper is what gets stored and subscribed, so unsubscribing it by tag cancels the
        // whole chain.
        TrackingSubscriber trackingSubscriber = new TrackingSubscriber(subscriber);

        if (tag != null) {
            synchronized (subscriptionsByTag) {
                // Creates the tag's set on first use. The wrapper is added before the subscribe
                // call, so a request that finishes at once still finds itself in the set to
                // remove.
                HashSet<Subscriber> tagSpecificSubscriptions = (HashSet)subscriptionsByTag.get(tag);
                if (tagSpecificSubscriptions == null) {
                    tagSpecificSubscriptions = new HashSet();
                    subscriptionsByTag.put(tag, tagSpecificSubscriptions);
                }

                tagSpecificSubscriptions.add(trackingSubscriber);
            }
        }

        observable.subscribe(trackingSubscriber);
    }

    /**
     * Pass-through function used by subscribe; it returns its input unchanged.
     */
    public static final class IdentityFunc<T> implements Func1<T, T> {
        @Override
        public final T call(T t) {
            return t;
        }
    }

    /**
     * Logs failures raised by downstream onNext and drops itself from tracking when it completes or
     * fails.
     */
    public static final class TrackingSubscriber<T> extends Subscriber<T> {
        /**
         * The caller's subscriber. It may be null, in which case events only drive the tracking
         * cleanup.
         */
        public final Subscriber<T> downstream;

        public TrackingSubscriber(Subscriber<T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onCompleted() {
            // Scans every tag's set because the wrapper doesn't know its own tag. Removal runs
            // before forwarding, so no set still holds a finished request.
            synchronized (subscriptionsByTag) {
                for (HashSet set : subscriptionsByTag.values()) {
                    set.remove(this);
                }
            }

            if (this.downstream != null) {
                this.downstream.onCompleted();
            }

        }

        @Override
        public final void onError(Throwable e) {
            synchronized (subscriptionsByTag) {
                for (HashSet set : subscriptionsByTag.values()) {
                    set.remove(this);
                }
            }

            // An exception thrown by onNext below reaches this method as e. Its wrapped cause is
            // logged before the error is forwarded.
            if (e instanceof RetrofitRuntimeException) {
                android.util.Log.w("RequestManager", "subscriber failed", e.getCause());
            }

            if (this.downstream != null) {
                this.downstream.onError(e);
            }

        }

        @Override
        public final void onNext(T t) {
            if (this.downstream != null) {
                try {
                    // Any throwable from the caller's onNext is wrapped in
                    // RetrofitRuntimeException, so onError can tell it apart from request errors.
                    this.downstream.onNext(t);
                } catch (Throwable throwable) {
                    throw new RetrofitRuntimeException(throwable);
                }
            }
        }
    }

    /**
     * Base class for callers that ignore completion. onCompleted is fixed as a no-op, so
     * subclasses supply only onNext and onError.
     */
    public abstract static class QuietSubscriber<T> extends Subscriber<T> {
        @Override
        public final void onCompleted() {
        }
    }

    static {
        subscriptionsByTag = new WeakHashMap<>();
        LOCK = new Object();
        // 48 is only the initial capacity; the map grows as more service interfaces are created.
        apiCache = new ConcurrentHashMap<>(48);
    }
}
