package com.sankuai.sailor.homepage.api.model;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The side bar's unread message count and its two events: a message was read (the side bar opened or a message
 * notification was tapped) and the side bar's and order list's data should be loaded again.
 */
public final class SidebarManager {

    private static final SidebarManager INSTANCE = new SidebarManager();

    private final PublishSubject<Object> messageRead = PublishSubject.create();
    private final PublishSubject<Object> refresh = PublishSubject.create();
    private int unreadCount;

    public static SidebarManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void updateUnreadCount(int count) {
        unreadCount = Math.max(count, 0);
    }

    /** One message is read: the count drops by one and the message's id goes to the observers. */
    public static void markMessageRead(String messageId) {
        synchronized (INSTANCE) {
            if (INSTANCE.unreadCount > 0) {
                INSTANCE.unreadCount--;
            }
        }
        INSTANCE.messageRead.onNext(messageId);
    }

    public void triggerMessageRead() {
        messageRead.onNext("");
    }

    public void triggerRefresh() {
        refresh.onNext(Boolean.TRUE);
    }

    public void refreshSidebarData() {
        triggerRefresh();
    }

    public Observable<Object> observeMessageRead() {
        return messageRead;
    }

    public Observable<Object> observeRefresh() {
        return refresh;
    }
}
