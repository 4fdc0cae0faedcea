/*
 * Keeps the current logged-in user's numeric id as a decimal string, with "-1" when nobody is
 * logged in, and calls NBridge.main3 with selector 50 and BIZ_CODE after each change. Tracking
 * starts in the constructor or through setActive(false). Unless NBridge.main3 with selector 53
 * answers true, the main process subscribes to UserCenter login events, other processes observe a
 * passport content provider URI, and the id is then read once from persistence. stopTracking
 * removes whichever listener was set up, and the registered flag keeps start and stop from
 * repeating.
 */
package com.meituan.android.common.mtguard.collect;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.android.common.dfingerprint.DFPTask;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class UserIdTracker implements TrackerControl {

    /**
     * Key this tracker registers under with CallbackHub, and the sole argument of every
     * NBridge.main3 call here.
     */
    private static final int BIZ_CODE = 304;

    private Context context;

    /**
     * Set only in the main process by subscribeLogin; stopTracking unsubscribes it.
     */
    private Subscriber<?> subscription;

    /**
     * Set only outside the main process by registerObserver.
     */
    private ChangeObserver contentObserver;

    /**
     * * -1 表示未登陆或退出登陆
     * * 其他，表示登陆用户User.id
     */
    String userId = "-1";

    private static UserIdTracker instance;

    /**
     * True once startTracking finished its setup; it blocks a second subscription and makes
     * stopTracking do nothing before a start.
     */
    private boolean registered = false;

    /**
     * Double-checked creation under the SyncLock class monitor; only the first caller's context is
     * kept, and later contexts are ignored.
     */
    private static UserIdTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncLock.class) {
                if (instance == null) {
                    instance = new UserIdTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reflectively calls PassportUserInfoProvider.getUserFromPersistence; a null user gives "-1",
     * otherwise the public long field id becomes its string, e.g. 123456 gives "123456". Both
     * branches then call NBridge.main3 with 50. On any failure the error is logged and userId
     * keeps its old value.
     */
    public void refreshUserId() {
        try {
            final Class cls = Class.forName("com.meituan.passport.PassportUserInfoProvider");
            final Method m = cls.getDeclaredMethod("getUserFromPersistence", Context.class);
            final Object user = m.invoke(null, context);
            if (user == null) {
                userId = "-1";
                Object[] o = NBridge.main3(50, new Object[]{BIZ_CODE});
                return;
            }

            String fieldKeys = User.ALL_USER_FIELDS_KEYS;
            final Field f = User.class.getField("id");
            final long u = f.getLong(user);
            userId = Long.toString(u);
            Object[] o = NBridge.main3(50, new Object[]{BIZ_CODE});
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            //ignore
        }
    }

    /**
     * Hands this tracker to CallbackHub under BIZ_CODE; failures are logged, never thrown.
     */
    public final void register(CallbackHub callback) {
        try {
            final TrackerControl trackerControl = this;
            callback.register(BIZ_CODE, trackerControl);
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            //ignore
        }
    }

    // 参数为 true 时停止监听，否则开始监听
    @Override
    public void setActive(boolean stop) {
        // Both paths check registered, so repeated calls with the same value have no further
        // effect.
        if (stop) {
            stopTracking();
        } else {
            startTracking();
        }
    }

    public UserIdTracker(Context context) {
        this.context = context;
        // Tracking starts as soon as the object is built, so construction already subscribes or
        // registers an observer.
        startTracking();
    }

    private void startTracking() {
        try {
            if (!registered) {
                Object[] o = NBridge.main3(53, new Object[]{BIZ_CODE});
                if (o != null) {
                    // A non-null result whose first element is true skips setup and leaves
                    // registered false, so a later start tries again; a null result goes on with
                    // setup.
                    if (((Boolean) o[0])) return;
                }
                // The main process listens to login events directly, and every other process
                // watches the provider URI.
                if (ProcessUtils.isMainProcess(context)) {
                    subscribeLogin();
                } else {
                    registerObserver();
                }
                // Reads the id once now, since both listeners only report later changes.
                refreshUserId();
                // Reached only if the listener setup did not throw; otherwise the outer catch logs
                // and registered stays false.
                registered = true;
            }
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            //ignore
        }
    }

    private void registerObserver() {
        try {
            Application app = (Application) context.getApplicationContext();
            ContentResolver cr = app.getContentResolver();
            // onChange posts to this main-looper handler, which hands refreshUserId to a DFPTask
            // executor so the reflective read runs off the main thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    DFPTask.obtainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserId();
                        }
                    });
                }
            };
            Class providerClass = Class.forName("com.meituan.passport.PassportContentProvider");
            Method getUri = providerClass.getMethod("getUri", String.class, int.class);
            Uri uri = (Uri) getUri.invoke(null, app.getPackageName(), 1);
            contentObserver = new ChangeObserver(handler);
            // Registered with notifyForDescendants true, so changes under the URI also trigger a
            // refresh.
            cr.registerContentObserver(uri, true, contentObserver);
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            // Rethrown so startTracking skips refreshUserId and leaves registered false.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reflective chain UserCenter.getInstance(context).loginEventObservable().observeOn(main
     * thread).subscribe(subscriber), so onNext runs on the main thread.
     */
    private void subscribeLogin() {
        //订阅
        try {
            Class<?> UserCenterClass = UserCenter.class;
            Method getInstance = UserCenterClass.getMethod("getInstance", Context.class);
            final Object userCenter = getInstance.invoke(null, context);
            Class<?> loginEventObservableClass = UserCenter.class;
            Method loginEventObservable = loginEventObservableClass.getMethod("loginEventObservable");
            final Object o = loginEventObservable.invoke(userCenter);
            Class<?> observableClass = o.getClass();
            Method observeOn = observableClass.getMethod("observeOn", Scheduler.class);
            Object hc = observeOn.invoke(o, AndroidSchedulers.mainThread());
            Method subscribe = hc.getClass().getMethod("subscribe", Subscriber.class);
            // The value returned by subscribe is cast to Subscriber and kept so stopTracking can
            // unsubscribe.
            subscription = (Subscriber<?>) subscribe.invoke(hc, new Subscriber<Object>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object loginEvent) {
                    try {
                        Class<?> eventClass = Class.forName("com.meituan.passport.UserCenter$LoginEvent");
                        Object aimObj = eventClass.cast(loginEvent);
                        // cast throws for any other type, and that exception is logged by the
                        // catch below; the class equality check also rejects subclasses.
                        if (aimObj != null && aimObj.getClass() == eventClass) {
                            final Field f = aimObj.getClass().getField("type");
                            final Enum type = (Enum) (f.get(aimObj));
                            if ("login".equals(type.name())) {
                                final Field f2 = aimObj.getClass().getField("user");
                                final Object user = f2.get(aimObj);
                                // A login event without a user leaves userId unchanged.
                                if (user != null) {
                                    String fieldKeys = User.ALL_USER_FIELDS_KEYS;
                                    final Field f3 = User.class.getField("id");
                                    final long u = f3.getLong(user);
                                    userId = Long.toString(u);
                                    Object[] o  = NBridge.main3(50, new Object[]{BIZ_CODE});
                                    MTGuardLog.setLogan("user login: " + userId);
                                }
                            }

                            // Event types other than login and logout change nothing.
                            if ("logout".equals(type.name())) {
                                //退出登陆直接置成-1
                                userId = "-1";
                                MTGuardLog.setLogan("user logout: " + userId);
                                Object[] o  = NBridge.main3(50, new Object[]{BIZ_CODE});
                            }
                        }
                    } catch (Throwable e) {
                        MTGuardLog.setErrorLogan(e);
                        //ignore
                    }
                }
            });
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            throw new RuntimeException(e);
        }
    }

    private void stopTracking() {
        if (!registered)
            return;
        try {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            if (contentObserver != null) {
                ((Application) context.getApplicationContext()).getContentResolver()
                        .unregisterContentObserver(contentObserver);
            }
            // Reset only after both removals succeed; if unregistering throws, registered stays
            // true.
            registered = false;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            //ignore
        }
    }

    /**
     * Every content change, whatever selfChange says, becomes one empty message to the handler,
     * which then schedules refreshUserId.
     */
    public static final class ChangeObserver extends ContentObserver {
        private final Handler handler;

        public ChangeObserver(@NonNull Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    private String getUserId() {
        return userId;
    }
}
