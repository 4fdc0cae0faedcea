package com.sankuai.xm.base.util;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one kind that the IM SDK's listener service keeps (ListenerService), each under a type (null: none).
 * A notice reaches the untyped listeners, those of given types, or all; an exclusive one only the first of them. The
 * last notice to all is kept, and a sticky listener hears it as it is added. maxCount (0 or Integer.MAX_VALUE, as
 * ListenerService gives it) limits nothing either way.
 */
public final class ListenerStore<T> {
    private static final class Entry<T> {
        final T listener;
        final Short type;

        Entry(T listener, Short type) {
            this.listener = listener;
            this.type = type;
        }
    }

    private final List<Entry<T>> entries = new CopyOnWriteArrayList<>();
    private volatile CollectionUtils2.ObjectConsumer<T> lastNotice;

    public synchronized void addListener(T listener, int maxCount, Short type, boolean sticky) {
        if (listener == null) {
            return;
        }
        for (Entry<T> entry : entries) {
            if (entry.listener == listener && Objects.equals(entry.type, type)) {
                return;
            }
        }
        entries.add(new Entry<>(listener, type));
        CollectionUtils2.ObjectConsumer<T> notice = lastNotice;
        if (sticky && notice != null) {
            CollectionUtils2.acceptQuietly(notice, listener);
        }
    }

    public synchronized void removeListenerOfType(Short type, T listener) {
        entries.removeIf(entry -> entry.listener == listener && Objects.equals(entry.type, type));
    }

    /** Drops the listener under every type. */
    public synchronized void removeListener(T listener) {
        entries.removeIf(entry -> entry.listener == listener);
    }

    public boolean hasListeners() {
        return !entries.isEmpty();
    }

    public void notifyAllListeners(CollectionUtils2.ObjectConsumer<T> notice, boolean exclusive) {
        lastNotice = notice;
        notify(notice, exclusive, true, null);
    }

    public void notifyByTypes(CollectionUtils2.ObjectConsumer<T> notice, boolean exclusive, short[] types) {
        notify(notice, exclusive, false, types);
    }

    public void notifyListeners(CollectionUtils2.ObjectConsumer<T> notice, boolean exclusive) {
        notify(notice, exclusive, false, null);
    }

    /** To all, to those of the types, or (types null) to the untyped ones. */
    private void notify(CollectionUtils2.ObjectConsumer<T> notice, boolean exclusive, boolean all, short[] types) {
        for (Entry<T> entry : entries) {
            if (all || (types == null ? entry.type == null : entry.type != null && contains(types, entry.type))) {
                notice.accept(entry.listener);
                if (exclusive) {
                    return;
                }
            }
        }
    }

    private static boolean contains(short[] types, short type) {
        for (short value : types) {
            if (value == type) {
                return true;
            }
        }
        return false;
    }
}
