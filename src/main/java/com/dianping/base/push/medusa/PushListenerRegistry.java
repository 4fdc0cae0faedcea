/*
 * Static instance slot plus a copy-on-write listener list, whose iterators see a snapshot.
 */
package com.dianping.base.push.medusa;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PushListenerRegistry {
    public static PushListenerRegistry instance;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
