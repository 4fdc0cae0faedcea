package com.squareup.picasso;

import java.util.WeakHashMap;

public final class ProgressNotifier {

    public interface Listener {
        void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone);
    }

    /**
     * Holder class: the dispatcher is created on first access, and the JVM's class initialization
     * makes that thread-safe.
     */
    public static final class Holder {
        public static final Dispatcher INSTANCE = new Dispatcher();
    }

    public static Dispatcher getDispatcher() {
        return Holder.INSTANCE;
    }

    public static void removeListener(final String url) {
        final Dispatcher dispatcher = Holder.INSTANCE;
        // 全局单例，且为弱引用；故加锁保证同步
        synchronized (dispatcher) {
            dispatcher.listeners.remove(url);
        }
    }

    public static final class Dispatcher implements Listener {

        /**
         * Keys are weak, so an entry can disappear once no one else holds its URL string.
         */
        public final WeakHashMap<String/*imageUrl*/, Listener> listeners = new WeakHashMap<String, Listener>();

        @Override
        public final void onProgress(final String imageUrl, final long bytesRead, final long totalBytes, final boolean isDone) {
            final Listener callback;
            // 全局单例，且为弱引用；故加锁保证同步
            synchronized (this) {
                callback = listeners.get(imageUrl);
            }
            if (callback == null) {
                return;
            }
            // Called outside the lock, so a slow callback does not block other URLs.
            callback.onProgress(imageUrl, bytesRead, totalBytes, isDone);
            // After the final update the entry is removed, and later progress for this URL is
            // dropped.
            if (isDone) {
                synchronized (this) {
                    listeners.remove(imageUrl);
                }
            }
        }
    }
}
