/*
 * Bridges the user-center SDK's login state to the rest of the app. The constructor seeds
 * userLiveData and registers an observer with TokenChangeNotifier. The observer passes each login,
 * logout, update or cancel event on to Mach events, a saved user-id alias, the matching
 * PublishSubject, userLiveData and the LoginListener found through ServiceLocator. login()
 * subscribes a one-shot LoginResultHandler to loginSubject before opening the login page, so the
 * next login event completes the caller's LoginCallback. Static getters read the current user from
 * CommonUtils2's UserCenter, and the logout methods either call positiveLogout or build a
 * LogoutInfo for negativeLogout.
 */
package com.sankuai.sailor.baseadapter.commons.account;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.api.SuccessCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * 登录统一管理器
 * 封装用户登录和退出操作
 */
public final class LoginManager {

    /**
     * Current user as last posted: seeded from UserCenter in the constructor and re-posted on
     * every login, logout, update and cancel event, possibly with a null user; postValue lets the
     * observer callback set it from any thread.
     */
    public final MutableLiveData<User> userLiveData = new MutableLiveData<>();

    /**
     * PublishSubjects replay nothing, so a subscriber only sees events emitted after it
     * subscribed, which is why login() subscribes before opening the page.
     */
    public final PublishSubject<User> loginSubject = PublishSubject.create();

    public final PublishSubject<User> logoutSubject = PublishSubject.create();

    public final PublishSubject<User> updateSubject = PublishSubject.create();

    public final PublishSubject<User> cancelSubject = PublishSubject.create();

    public static final class InstanceHolder {

        /**
         * Holder idiom: the instance is created when this class is first initialized, normally by
         * the first getInstance() call, and JVM class initialization makes that happen once across
         * threads.
         */
        public static final LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 用户中心登录监听
     */
    public abstract static class LoginListener {

        /**
         * Called by login(); any exception thrown here is reported to the login caller as failure
         * -110.
         */
        public abstract void openLoginPage();

        /**
         * Called from the observer after loginSubject and userLiveData were fed; event.user may be
         * null.
         */
        public abstract void onLogin(UserChangeEvent event);

        public abstract void onUserUpdate(UserChangeEvent event);

        public abstract void onLogout();

        public abstract void onCancel();

        public abstract void onUserInfo(MTUserInfo userInfo);
    }

    /**
     * Delivers items on the Android main thread and turns an error into one null item followed by
     * completion, so subscribers must accept null, which LoginResultHandler reports as failure
     * -103.
     */
    public static <T> rx.Observable<T> toSafeObservable(PublishSubject<T> subject) {
        return subject.observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> null);
    }

    /**
     * The constructor is public, and each instance registers its own observer with
     * TokenChangeNotifier.
     */
    public LoginManager() {
        // postValue applies the value later on the main thread, not during this call.
        userLiveData.postValue(UserCenter.getInstance(PushLogger.getContext()).getUser());

        TokenChangeNotifier.getInstance().addObserver(new Observer() {

            @Override
            public void update(final Observable observable, Object o) {
                Logan.w("update() usercenter sdk callback", 3, new String[]{"login"});
                // The listener is looked up on every event, so it may be registered after
                // construction; a null listener is skipped in each branch below.
                final LoginListener loginListener = ServiceLocator.getInstance().getService(LoginListener.class);

                // Arguments that are not a UserChangeEvent are ignored after the log line above.
                if (o instanceof UserChangeEvent) {
                    UserChangeEvent event = (UserChangeEvent) o;
                    // Types are matched by ordinal, which for one enum is the same as comparing
                    // the constants themselves.
                    if (event.type.ordinal() == UserChangeEvent.Type.login.ordinal()) {

                        PlatformInfo.getInstance().getLoginToken();
                        PushLogger.flushUserLogger();

                        // The alias save and both Mach login notifications happen only when the
                        // event carries a user.
                        if (event.user != null) {
                            String userId = MrnEngineHelper.getUserId(event.user);
                            ThreadUtils2.execute(new UserIdSaver(userId));

                            EventCenter.notifyEvent("event_login", new MachMap());
                            EventCenter.notifyEvent("com.meituan.notification.overseasAccount.userDidLogin", new MachMap());
                        }

                        Logan.w("update() usercenter: login", 3, new String[]{"login"});
                        // Emitted even when event.user is null, in which case a pending login()
                        // handler reports -103; order is subject, then userLiveData, then the
                        // listener.
                        loginSubject.onNext(event.user);
                        userLiveData.postValue(event.user);
                        if (loginListener != null) {
                            loginListener.onLogin(event);
                        }
                    } else if (event.type.ordinal() == UserChangeEvent.Type.logout.ordinal()) {
                        PlatformInfo.getInstance().getLoginToken();
                        PushLogger.flushUserLogger();
                        // An empty alias replaces the stored user id on logout.
                        ThreadUtils2.execute(new UserIdSaver(""));

                        EventCenter.notifyEvent("event_logout", new MachMap());
                        EventCenter.notifyEvent("com.meituan.notification.overseasAccount.userDidLogout", new MachMap());

                        Logan.w("update() usercenter: logout", 3, new String[]{"login"});
                        // A login() handler that is still waiting is not completed by a logout;
                        // only loginSubject reaches it.
                        logoutSubject.onNext(event.user);
                        SailorUtils.logWarnWithTagCopy("LoginManager", "logout " + event.user);
                        userLiveData.postValue(event.user);
                        if (loginListener != null) {
                            loginListener.onLogout();
                        }
                    } else if (event.type.ordinal() == UserChangeEvent.Type.update.ordinal()) {
                        // The listener and the alias are updated only when a user is present, but
                        // userLiveData and updateSubject are fed on every update, null included.
                        if (event.user != null) {
                            String userId = MrnEngineHelper.getUserId(event.user);
                            ThreadUtils2.execute(new UserIdSaver(userId));
                            if (loginListener != null) {
                                loginListener.onUserUpdate(event);
                            }
                        }
                        Logan.w("update() usercenter: update", 3, new String[]{"login"});
                        userLiveData.postValue(event.user);
                        updateSubject.onNext(event.user);
                    } else if (event.type.ordinal() == UserChangeEvent.Type.cancel.ordinal()) {
                        // A cancel emits only on cancelSubject, so a handler waiting in login() is
                        // not called and stays subscribed until the next login event.
                        Logan.w("update() usercenter: cancel", 3, new String[]{"login"});
                        if (loginListener != null) {
                            loginListener.onCancel();
                        }
                        cancelSubject.onNext(event.user);
                        userLiveData.postValue(event.user);
                    } else {
                        // Any other event type is only logged, with its ordinal and name.
                        Logan.w("update() usercenter: " + event.type.ordinal() + ", name" + event.type.name(), 3, new String[]{"login"});
                    }
                }
            }
        });

    }

    /**
     * Each observe method wraps its subject with toSafeObservable, giving callers main-thread
     * delivery and a null item in place of an error.
     */
    public final rx.Observable<User> observeLogin() {
        return toSafeObservable(loginSubject);
    }

    public final rx.Observable<User> observeLogout() {
        return toSafeObservable(logoutSubject);
    }

    public final rx.Observable<User> observeUpdate() {
        return toSafeObservable(updateSubject);
    }

    /**
     * Returns "-1" when there is no UserCenter or no current user; isLoggedIn depends on this
     * exact value.
     */
    public static String getUserId() {
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null && userCenter.getUser() != null) {
            return String.valueOf(MrnEngineHelper.getUserId(userCenter.getUser()));
        }
        return "-1";
    }

    /**
     * Returns an empty string rather than null when no user is present; getUsername follows the
     * same rule.
     */
    public static String getToken() {
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null && userCenter.getUser() != null) {
            return userCenter.getUser().token;
        }
        return "";
    }

    public static String getUsername() {
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null && userCenter.getUser() != null) {
            return userCenter.getUser().username;
        }
        return "";
    }

    public static boolean isLoggedIn() {
        return !"-1".equals(LoginManager.getUserId());
    }

    /**
     * 登录流程
     */
    public final void login(final LoginCallback callback) {
        Logan.w("login exec", 3, new String[]{"login"});

        SailorMonitor.getInstance().reportLoginStart();

        // A one-slot array lets LoginResultHandler reach the Subscription that subscribe() only
        // returns afterwards, so the handler can unsubscribe itself after the first result.
        final Subscription[] subscription = new Subscription[1];

        // 进行确定订阅
        subscription[0] = toSafeObservable(loginSubject).subscribe(new LoginResultHandler(subscription, callback));

        // 打开登录页
        try {
            // Subscribing before this call matters because a login event emitted before anyone
            // listens would be lost; a null listener throws NullPointerException here and takes
            // the -110 path below.
            final LoginListener loginListener = ServiceLocator.getInstance().getService(LoginListener.class);
            loginListener.openLoginPage();
            Logan.w("startActivity for login", 3, new String[]{"login"});
        } catch (Exception e) {
            // 如果打开登录页失败
            Logan.w("startActivity for login failed: " + Log.getStackTraceString(e), 3, new String[]{"login"});
            // Drops the subscription so a later login event cannot also fire this callback after
            // the failure was reported.
            subscription[0].unsubscribe();
            SailorMonitor.getInstance().reportLoginFail("-110");
            if (callback != null) {
                callback.onFail(-110, e.getMessage());
            }
            ExceptionReporter.reportException(LoginManager.class, e);
        }
    }

    /**
     * Flushes the user logger, then calls positiveLogout if a UserCenter exists; the monitor
     * report is sent even without one, and any resulting logout event reaches the constructor's
     * observer.
     */
    public static void logoutByUser() {
        PushLogger.flushUserLogger();
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null) {
            userCenter.positiveLogout();
        }
        SailorMonitor.getInstance().reportPositiveLogout("positiveLogout");
    }

    /**
     * A null knbData becomes an empty string before it is wrapped in KNBData together with the app
     * package name; the third LogoutInfo argument is null.
     */
    public static void logoutWithKnbData(@Nullable String knbData, LogoutCallback callback) {
        if (knbData == null) {
            knbData = "";
        }
        LogoutInfo.KNBData data = new LogoutInfo.KNBData(knbData);
        String packageName = AppUtil.getPackageName(PushLogger.getContext());
        LogoutInfo logoutInfo = new LogoutInfo(packageName, data,null);
        logoutWithCallback(logoutInfo, callback);
    }

    /**
     * Works like logoutWithKnbData, but builds NativeUrlData from nativeUrl and Url and flushes
     * the user logger first.
     */
    public static void logoutWithNativeUrl(int Url,@Nullable String nativeUrl, final LogoutCallback callback) {
        PushLogger.flushUserLogger();

        if (nativeUrl == null) {
            nativeUrl = "";
        }
        LogoutInfo.NativeUrlData data = new LogoutInfo.NativeUrlData(nativeUrl, Url);
        String packageName = AppUtil.getPackageName(PushLogger.getContext());
        LogoutInfo logoutInfo = new LogoutInfo(packageName, data, null);
        logoutWithCallback(logoutInfo, callback);
    }

    /**
     * callback must be non-null because both paths call it. onSuccess runs only if UserCenter
     * invokes its SuccessCallback, and onFail only when no UserCenter exists. The log after
     * negativeLogout is written as soon as that call returns, whatever the outcome.
     */
    public static void logoutWithCallback(LogoutInfo logoutInfo,final LogoutCallback callback) {

        Logan.w("logout exec", 3, new String[]{"login"});
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null) {
            // 调用用户中心退出接口
            userCenter.negativeLogout(logoutInfo, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
            Logan.w("logout,success callback exec", 3, new String[]{"login"});
        } else {
            Logan.w("logout,fail callback exec,user center is null", 3, new String[]{"login"});
            callback.onFail();
        }

    }

}
