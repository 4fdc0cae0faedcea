/*
 * Keeps one listener bucket per string key. Class lookups use the class's fully qualified name, so
 * a class and its name reach the same bucket. Each bucket owns a ListenerStore, and its methods
 * hand out short-lived builders over that store. A ListenerRequest collects filters, a Context,
 * stickiness and a count limit, then adds or removes one listener. A ListenerDispatch collects
 * filters and sticky or exclusive flags, then runs a consumer over the stored listeners. Builders
 * are created fresh on each call and share only the bucket's store, so settings on one never carry
 * into another.
 */
package com.sankuai.xm.base.service.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.lifecycle.LifecycleHelper;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.base.service.ServiceFinder;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.ListenerStore;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.util.HashMap;
import java.util.HashSet;

public final class ListenerService implements BaseService, ServiceFinder {

    /**
     * Maps a key string to its ListenerBucket. Buckets are created on first lookup and never
     * removed here, and every read and write in this class goes through the synchronized bucket
     * method.
     */
    public final HashMap buckets = new HashMap();

    @Override
    @NonNull
    public final ListenerService.ListenerBucket findByClass(@NonNull final Class clazz) {
        // Uses getName(), so for String.class the key is "java.lang.String", and
        // findByName("java.lang.String") returns the same bucket.
        return this.bucket(clazz.getName());
    }

    @Override
    @NonNull
    public final ListenerService.ListenerBucket findByName(String name) {
        return bucket(name);
    }

    @Override
    @NonNull
    public final ListenerService.ListenerBucket get(@NonNull final Class clazz) {
        return bucket(clazz.getName());
    }

    /**
     * The lookup runs under the lock, so it never reads the map while another thread stores into
     * it, and two threads that miss on the same name share one bucket instead of each storing its own.
     */
    public final synchronized <T> ListenerService.ListenerBucket<T> bucket(final String name) {
        ListenerService.ListenerBucket<T> listenerBucket = (ListenerService.ListenerBucket<T>) buckets.get(name);
        if (listenerBucket == null) {
            synchronized (this) {
                listenerBucket = (ListenerService.ListenerBucket<T>) buckets.get(name);
                if (listenerBucket == null) {
                    // A new bucket starts with an empty store, and it is stored before being
                    // returned, so the next lookup of the same name gets this instance.
                    listenerBucket = new ListenerService.ListenerBucket<T>();
                    buckets.put(name, listenerBucket);
                }
            }
        }
        return listenerBucket;
    }

    @Override
    @NonNull
    public final ListenerService.ListenerBucket get(@NonNull final String name) {
        return bucket(name);
    }

    /**
     * Per-key entry point. Every method builds a new request or dispatch over the one shared
     * store, so registrations and notifications for this key always meet in the same
     * ListenerStore.
     */
    public static final class ListenerBucket<T> implements ServiceFinder.ServiceContextOption<T>, ServiceFinder.ServiceFlagsOption<T> {

        public final ListenerStore<T> store = new ListenerStore<>();

        @Override
        public final ListenerService.ListenerRequest<T> withMode(final short mode) {
            final ListenerService.ListenerRequest<T> request = newRequest();
            return request.withMode(mode);
        }

        /**
         * Builds a dispatch, not a request. Filters given here select which listener types
         * notifyListeners reaches, while withMode on a request picks the types a listener is
         * registered under.
         */
        @Override
        public final ListenerService.ListenerDispatch<T> withFilters(final short... filters) {
            final ListenerService.ListenerDispatch<T> dispatch = new ListenerService.ListenerDispatch<T>(this.store);
            return dispatch.withFilters(filters);
        }

        @Override
        public final ListenerService.ListenerRequest<T> withContext(final Context context) {
            final ListenerService.ListenerRequest<T> request = newRequest();
            request.withContext(context);
            return request;
        }

        /**
         * Sticky on the dispatch side means notifyListeners calls notifyAllListeners and ignores
         * any filters.
         */
        public final ListenerService.ListenerDispatch<T> asSticky() {
            final ListenerService.ListenerDispatch<T> dispatch = new ListenerService.ListenerDispatch<T>(this.store);
            return dispatch.asSticky();
        }

        public final boolean hasListeners() {
            final ListenerService.ListenerRequest<T> request = this.newRequest();
            return request.hasListeners();
        }

        /**
         * Registers object as a listener through ListenerRequest.dispatch, with no filters, no
         * context, maxCount 0 and sticky false.
         */
        public final void post(final T object) {
            final ListenerService.ListenerRequest<T> request = this.newRequest();
            request.dispatch(object);
        }

        /**
         * Returns the request unfinished: the caller must still call dispatch for a listener to be
         * registered as sticky.
         */
        public final ListenerService.ListenerRequest<T> stickyRequest() {
            final ListenerService.ListenerRequest<T> request = this.newRequest();
            return request.asSticky();
        }

        /**
         * Runs the consumer with no filters and neither sticky nor exclusive set, so only
         * store.notifyListeners is called.
         */
        public final void notifyAll(final CollectionUtils2.ObjectConsumer<T> object) {
            final ListenerService.ListenerDispatch<T> dispatch = new ListenerService.ListenerDispatch<T>(this.store);
            dispatch.notifyListeners(object);
        }

        public final ListenerService.ListenerRequest<T> newRequest() {
            return new ListenerService.ListenerRequest<T>(this.store);
        }

        /**
         * Sets maxCount to Integer.MAX_VALUE instead of the default 0. What either value limits is
         * decided by the store.
         */
        public final ListenerService.ListenerRequest<T> withMaxCount() {
            final ListenerService.ListenerRequest<T> request = this.newRequest();
            return request.withMaxCount();
        }

        /**
         * Removes object from the store with no filters, so removeListener drops it regardless of
         * type. Nothing is registered.
         */
        public final void postSticky(final T object) {
            final ListenerService.ListenerRequest<T> request = this.newRequest();
            request.dispatchRemove(object);
        }

        /**
         * Returns an exclusive dispatch; the exclusive flag is passed to each store notify call.
         */
        public final ListenerService.ListenerDispatch<T> asDispatch() {
            final ListenerService.ListenerDispatch<T> dispatch = new ListenerService.ListenerDispatch<T>(this.store);
            return dispatch.asExclusive();
        }
    }

    /**
     * Single-use builder for adding or removing one listener. Its fields hold the options until
     * dispatch or dispatchRemove reads them.
     */
    public static final class ListenerRequest<T> implements ServiceFinder.ServiceContextOption<T> {

        public Context context;
        /**
         * A HashSet, so passing the same mode twice registers the listener under it once.
         */
        public final HashSet<Short> filters = new HashSet<Short>();
        public boolean sticky = false;
        /**
         * Stays 0 unless withMaxCount was called, and is passed unchanged to each addListener
         * call.
         */
        public int maxCount = 0;
        public final ListenerStore<T> store;

        public ListenerRequest(@NonNull final ListenerStore<T> store) {
            this.store = store;
        }

        @Override
        public final ListenerService.ListenerRequest<T> withMode(final short mode) {
            // Modes accumulate: withMode(1) followed by withMode(2) registers the listener under
            // both types.
            this.filters.add(mode);
            return this;
        }

        public final boolean hasListeners() {
            return this.store.hasListeners();
        }

        @Override
        public final ListenerService.ListenerRequest<T> withContext(final Context context) {
            this.context = context;
            return this;
        }

        /**
         * Adds object to the store once per filter, or once with a null type when none were set.
         * With filters {1, 2} that makes two addListener calls, each with the same maxCount and
         * sticky flag.
         */
        public final void dispatch(final T object) {
            // The hook is bound before the listener is added, and it calls dispatchRemove on this
            // same request, so later removal uses the same filters the listener was added with. A
            // null object skips the hook but still reaches addListener.
            if (object != null && context != null) {
                // Tie the listener to the lifecycle of the given context
                LifecycleHelper.bindCallback(context, () -> dispatchRemove(object));
            }
            if (this.filters.size() > 0) {
                for (final Short value : filters) {
                    this.store.addListener(object, maxCount, value, sticky);
                }
            } else {
                this.store.addListener(object, maxCount, null, sticky);
            }
        }

        public final ListenerService.ListenerRequest<T> asSticky() {
            this.sticky = true;
            return this;
        }

        public final ListenerService.ListenerRequest<T> withMaxCount() {
            this.maxCount = Integer.MAX_VALUE;
            return this;
        }

        /**
         * Mirrors dispatch. With filters it removes object only from those types; without any,
         * removeListener takes it out regardless of type.
         */
        public final void dispatchRemove(final T object) {
            if (this.filters.size() > 0) {
                for (final Short value : filters) {
                    this.store.removeListenerOfType(value, object);
                }
            } else {
                this.store.removeListener(object);
            }
        }
    }

    /**
     * Single-use builder that notifies stored listeners. withFilters, asSticky and asExclusive set
     * fields that notifyListeners reads once.
     */
    public static final class ListenerDispatch<T> implements ServiceFinder.ServiceFlagsOption<T> {

        public final HashSet<Short> filters = new HashSet<Short>();
        public boolean exclusive = false;
        public boolean sticky = false;
        public final ListenerStore<T> store;

        public ListenerDispatch(final ListenerStore<T> store) {
            this.store = store;
        }

        public final ListenerService.ListenerDispatch<T> asSticky() {
            sticky = true;
            return this;
        }

        @Override
        public final ListenerService.ListenerDispatch<T> withFilters(final short... filters) {
            // With no arguments the set stays empty, which sends notifyListeners down the
            // unfiltered path only.
            if (filters.length > 0) {
                for (final short value : filters) {
                    this.filters.add(value);
                }
            }
            return this;
        }

        /**
         * Any Throwable from the store or the consumer is caught and reported under the
         * "ListenerService::safeNotify" tag, so it never reaches the caller.
         */
        public final void notifyListeners(final CollectionUtils2.ObjectConsumer<T> objectConsumer) {
            try {
                final ListenerStore<T> store = this.store;
                // Sticky takes precedence: filters are ignored and notifyAllListeners is used.
                if (this.sticky) {
                    store.notifyAllListeners(objectConsumer, this.exclusive);
                } else {
                    if (this.filters.size() > 0) {
                        // Copies the Short set into a primitive array for notifyByTypes. Filters
                        // {3, 7} give a two-element array in HashSet iteration order.
                        final short[] array = new short[this.filters.size()];
                        int i = 0;
                        for (final Short n : this.filters) {
                            array[i] = n;
                            ++i;
                        }
                        store.notifyByTypes(objectConsumer, this.exclusive, array);
                    }
                    // Runs whether or not filters were set, so with filters {3} the store is asked
                    // first by type and then without a type.
                    store.notifyListeners(objectConsumer, this.exclusive);
                }
            } catch (Throwable th) {
                Statistics2.reportException("base", "ListenerService::safeNotify", th);
            }
        }

        public final ListenerService.ListenerDispatch<T> asExclusive() {
            this.exclusive = true;
            return this;
        }
    }
}
