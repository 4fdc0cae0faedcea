/*
 * Turns an incoming NoticeMessage into a list and dispatches it to the NoticeListener set found
 * through a ServiceFinder. The finder is reached through a LazyComponent created on the first
 * non-empty dispatch, with this object passed as its component factory.
 */
package com.sankuai.xm.im.notice;

import com.sankuai.xm.base.component.ComponentFactory;
import com.sankuai.xm.base.component.ComponentMarker;
import com.sankuai.xm.base.component.LazyComponent;
import com.sankuai.xm.base.service.ServiceFinder;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.notice.bean.NoticeMessage;
import com.sankuai.xm.base.component.anno.Component;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

@Component
public final class NoticeManager implements ComponentMarker, ComponentFactory {

    public final Object lock;
    public LazyComponent<ServiceFinder> listenerService;

    public NoticeManager() {
        new ConcurrentHashMap<>();
        lock = new Object();
        listenerService = null;
    }

    public final void dispatchNotices(NoticeMessage notices) {
        if (notices != null) {
            ArrayList mapArrs = com.bumptech.glide.manager.b.d(notices);
            // A null message or an empty converted list returns early, so listeners are never
            // called with nothing and the LazyComponent is not created.
            if (!CollectionUtils2.isCollectionEmpty(mapArrs)) {
                if (listenerService == null) {
                    // Double-checked under lock so that concurrent first dispatches create only
                    // one LazyComponent.
                    synchronized (lock) {
                        if (listenerService == null) {
                            listenerService = new LazyComponent<>(ServiceFinder.class, "mListenerSvc", this);
                        }
                    }
                }
                ServiceFinder serviceFinder = listenerService.get();
                serviceFinder.getListeners(IMClient.NoticeListener.class).dispatch(new NoticeListCallback(mapArrs));
            }
        }
    }

    @Override
    public final Object createComponent(Class cls, String name) {
        // Class.isInstance(null) is false for every class, so this returns null for any request.
        return cls.isInstance(null) ? cls.cast(null) : null;
    }

}
