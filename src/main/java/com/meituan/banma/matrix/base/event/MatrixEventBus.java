/*
 * Routes MatrixEvent objects through MatrixDataRx under keys made of the event class string,
 * optionally joined to a sub key with "@". Posting stamps the current process name and writes the
 * event under its raw getKey() and under the class key. Subscribers get change or write
 * observables for the same class key. init sets up MatrixDataRx and MatrixDataBoard once.
 */
package com.meituan.banma.matrix.base.event;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.databoard.MatrixDataBoard;
import com.meituan.banma.matrix.base.event.databoard.v2.MatrixDataRx;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.functions.Action1;

public class MatrixEventBus {

    public static final String TAG = "MatrixEventBus";

    /**
     * Maps each event-bus key to the PublishSubject that getObservable created for it.
     */
    protected HashMap<String, PublishSubject> subjectMapChange;
    // 使用新版IotJson解析的key
    private ConcurrentSkipListSet<String> newIotJsonKeySet;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static MatrixEventBus instance = null;
    private volatile static boolean isInit = false;

    private MatrixEventBus() {
        // Runs before the two collections below are assigned.
        SceneBinding.bind(this);

        subjectMapChange = new HashMap<>();
        newIotJsonKeySet = new ConcurrentSkipListSet<>();
    }

    private <T extends MatrixEvent> String getEventBusKey(Class<T> eventClass, String subKey) {
        // Example: Foo.class with subKey "s1" gives "class com.x.Foo@s1", and an empty subKey
        // gives "class com.x.Foo". A null class gives null, or "null@s1" when a sub key is
        // present.
        String key = eventClass != null ? eventClass.toString() : null;
        if (!TextUtils.isEmpty(subKey)) {
            key = key + "@" + subKey;
        }
        return key;
    }

    public static MatrixEventBus getInstance() {
        if (null == instance) {
            synchronized (MatrixEventBus.class) {
                if (null == instance) {
                    instance = new MatrixEventBus();
                }
            }
        }
        return instance;
    }

    // 订阅subRx，数据到来时通知该key对应的subject
    private <T extends MatrixEvent> Observable<T> getObservable(Observable subRx, final Class<T> tClass,
                                                                        String subKey) {
        // The first call for a key creates the subject and subscribes to subRx. Later calls return
        // the cached subject and never subscribe to the subRx they pass. Each item is turned into
        // a string, parsed into tClass and pushed to the subject; errors are only logged. A null
        // subRx returns null.
        if (subRx != null) {
            final String key = getEventBusKey(tClass, subKey);
    
            PublishSubject dataSubject;
            if (subjectMapChange.containsKey(key)) {
                dataSubject = subjectMapChange.get(key);
            }
            else {
                dataSubject = PublishSubject.create();
                subRx.subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        notifyDataChange(key, IotJson.fromJson(String.valueOf(o), tClass));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(TAG, "postEvent " + tClass + " error: " + throwable);
                    }
                });
                subjectMapChange.put(key, dataSubject);
            }
    
            return dataSubject;
        }
        return null;
    }

    private void notifyDataChange(String key, Object extra) {
        // A null value, such as a parse that yields null, is dropped, and a key with no subject is
        // ignored.
        if (extra == null) {
            return;
        }

        try {
            if (subjectMapChange.containsKey(key)) {
                PublishSubject dataSubject = subjectMapChange.get(key);
                dataSubject.hasObservers();
                dataSubject.onNext(extra);
            }
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
        }
    }

    private <T extends MatrixEvent> void registerNewIotJson(Class<T> eventClass, String subKey) {
        newIotJsonKeySet.add(getEventBusKey(eventClass, subKey));
    }

    @Deprecated
    public <T extends MatrixEvent> Observable<T> getChangeObservable(Class<T> tClass) {
        return getChangeObservable(tClass, "");
    }
    
    @Deprecated
    public <T extends MatrixEvent> Observable<T> getWriteObservable(Class<T> tClass) {
        return getWriteObservable(tClass, "");
    }
    
    public <T extends MatrixEvent> Observable<T> getWriteObservableWithIotJsonV2(Class<T> tClass, String subKey) {
        // Registers the key before returning the observable, so isNeedNewIotJson already reports
        // it when data arrives.
        registerNewIotJson(tClass, subKey);
        return MatrixDataRx.getInstance().getWriteObservable(getEventBusKey(tClass, subKey));
    }

    public void init(Context context, boolean inDebug) {
        // Once isInit is set, later calls are ignored, even with a different context or debug
        // flag.
        if (!isInit) {
            MatrixDataRx.init(context, inDebug);
            MatrixDataBoard.init(context, inDebug);
            isInit = true;
        }
    }

    // key is class_toString@subKey
    public boolean isNeedNewIotJson(String key) {
        return newIotJsonKeySet.contains(key);
    }

    // Put Event
    public void postEvent(MatrixEvent event) {
        if (event == null) {
            return;
        }

        // Overwrites any earlier processName so receivers in other processes see this process as
        // the sender, which is what MatrixEvent.IPCEvent compares.
        event.processName = ProcessUtil.myProcessName();

        // Raw Key
        MatrixDataRx.getInstance().putDataAndIpc(event.getKey(), event.getEvent());
        // Subject Key
        MatrixDataRx.getInstance().putDataAndIpc(getEventBusKey(event.getClass(), event.eventKey()), event.getEvent());
    }

    /**
     * Like postEvent, but writes only under the class-plus-eventKey key; nothing is written under
     * the raw getKey().
     */
    public void postEventSpecifiedKey(MatrixEvent event) {
        if (event == null) {
            return;
        }

        event.processName = ProcessUtil.myProcessName();

        // Subject Key
        MatrixDataRx.getInstance().putDataAndIpc(getEventBusKey(event.getClass(), event.eventKey()), event.getEvent());
    }

    /**
     * Uses putData instead of putDataAndIpc and leaves processName as it was.
     */
    public void postEventWithoutIpc(MatrixEvent event) {
        if (event == null) {
            return;
        }

        // Raw Key
        MatrixDataRx.getInstance().putData(event.getKey(), event.getEvent());
        // Subject Key
        MatrixDataRx.getInstance().putData(getEventBusKey(event.getClass(), event.eventKey()), event.getEvent());
    }

    /**
     * Pass the same class and subKey that the poster's eventKey() produced, since both sides build
     * the key with getEventBusKey.
     */
    public <T extends MatrixEvent> Observable<T> getChangeObservable(Class<T> c, String subKey) {
        return MatrixDataRx.getInstance().getChangeObservable(getEventBusKey(c, subKey));
    }

    public <T extends MatrixEvent> Observable<T> getWriteObservable(Class<T> c, String subKey) {
        return MatrixDataRx.getInstance().getWriteObservable(getEventBusKey(c, subKey));
    }

}
