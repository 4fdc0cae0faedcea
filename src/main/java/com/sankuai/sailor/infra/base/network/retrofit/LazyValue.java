/*
 * Lazily builds one value: get() runs create() under a lock on this object only while the volatile
 * field is null, so a null result is retried on the next get(), and reset() clears the value for a
 * rebuild.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

public abstract class LazyValue<T> {
    public abstract T create();
    public volatile T value;
    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }
    public synchronized final void reset() {
        if (value != null) {
            value = null;
        }
    }
}
