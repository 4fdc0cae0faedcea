package com.squareup.picasso;

import java.util.WeakHashMap;

public final class y {

    public interface c {
        void a(String imageUrl, long bytesRead, long totalBytes, boolean isDone);
    }

    /**
     * Holder class: the dispatcher is created on first access, and the JVM's class initialization
     * makes that thread-safe.
     */
    public static final class b {
        public static final a_2 a = new a_2();
    }

    public static a_2 a() {
        return b.a;
    }

    public static void b(final String url) {
        final a_2 dispatcher = b.a;
        // 全局单例，且为弱引用；故加锁保证同步
        synchronized (dispatcher) {
            dispatcher.a.remove(url);
        }
    }

    public static final class a_2 implements c {

        /**
         * Keys are weak, so an entry can disappear once no one else holds its URL string.
         */
        public final WeakHashMap<String/*imageUrl*/, c> a = new WeakHashMap<String, c>();

        @Override
        public final void a(final String imageUrl, final long bytesRead, final long totalBytes, final boolean isDone) {
            final c callback;
            // 全局单例，且为弱引用；故加锁保证同步
            synchronized (this) {
                callback = a.get(imageUrl);
            }
            if (callback == null) {
                return;
            }
            // Called outside the lock, so a slow callback does not block other URLs.
            callback.a(imageUrl, bytesRead, totalBytes, isDone);
            // After the final update the entry is removed, and later progress for this URL is
            // dropped.
            if (isDone) {
                synchronized (this) {
                    a.remove(imageUrl);
                }
            }
        }
    }
}
