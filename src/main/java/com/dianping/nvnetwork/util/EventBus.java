/*
 * One lazily created, process-wide bus, built with double-checked locking on the volatile
 * instance. post pushes each event into the single subject, and observe derives a typed Observable
 * from that same subject, so posters and observers are linked only through it.
 */
package com.dianping.nvnetwork.util;

import rx.Observable;

public final class EventBus {
    public static volatile EventBus instance;
    public final rx.subjects.d subject = new rx.subjects.d(rx.subjects.b.a0());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public final void post(Object event) {
        this.subject.onNext(event);
    }

    public final <T> Observable<T> observe(Class<T> type) {
        return (Observable<T>) this.subject.B(type).C();
    }
}
