/*
 * Its factory builds one holder whose store is CipsGlobals.executor, and getHolder returns that
 * same instance on every call.
 */
package com.meituan.android.cipstorage;

import java.util.concurrent.Executor;

public final class StorageHolder {
    public Executor store;

    public static final class StorageHolderFactory {
        public final StorageHolder holder;

        public StorageHolderFactory() {
            holder = new StorageHolder();
            holder.store = CipsGlobals.executor;
        }

        public final StorageHolder getHolder() {
            return holder;
        }
    }
}
