/*
 * Keeps platform login state in step with account events. On login it reports the login, tells
 * MatrixManager, copies the user id and token into PlatformInfo and reports the locale. On logout
 * it blanks the id and token and resets the courier id to "-1" in two places. User info and user
 * update events refresh the id and token, and cancelling login reopens region selection.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.account.RegionSelectActivity;
import com.sankuai.sailor.baseadapter.extension.courier.account.ReportLoginApi;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleReporter;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserChangeListener extends LoginManager.LoginListener {

    @Override
    public void onLogin(UserChangeEvent userChangeEvent) {
        // The login report is subscribed on the io scheduler. Both callbacks are empty, so its
        // result and any error are dropped and do not affect the rest of onLogin.
        RequestManager.create(ReportLoginApi.class)
                .report()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // 忽略返回值
                        new Action1<BaseResponse2>() {

                            @Override
                            public void call(BaseResponse2 baseResponse) {
                            }
                        },
                        new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
        MatrixManager.onLoginSuccess();
        // The id and token change only when the event carries a user; the locale report below runs
        // in either case.
        if (userChangeEvent.user != null) {
            PlatformInfo.getInstance().setUserId(MrnEngineHelper.getUserId(userChangeEvent.user));
            PlatformInfo.getInstance().setLoginToken(((User) userChangeEvent.user).token);
        }
        // 登录后上报城市
        LocaleReporter.LocaleReporterHolder.instance.reportLocale().subscribe(new LocaleReportSubscriber());
    }

    @Override
    public void onLogout() {
        PlatformInfo.getInstance().setUserId("");
        PlatformInfo.getInstance().setLoginToken("");
        // The courier id is reset twice, both times to "-1": in NetworkProviderConfig through
        // ClearCourierIdTask, and in CourierCipStorage on the next line.
        ThreadUtils2.executeTask(new ClearCourierIdTask());
        CourierCipStorage.getInstance().put("courier_id", "-1");
        MatrixManager.onLogout();
    }

    @Override
    public void openLoginPage() {
        UserCenter.getInstance(PushLogger.getContext()).startLogin();
    }

    @Override
    public void onUserInfo(MTUserInfo user) {
        // user must be non-null. Its id and token overwrite whatever onLogin set.
        PlatformInfo.getInstance().setUserId(user.userId);
        PlatformInfo.getInstance().setLoginToken(user.token);
    }

    @Override
    public void onUserUpdate(UserChangeEvent userChangeEvent) {
        // There is no null check here, so userChangeEvent.user must be non-null.
        PlatformInfo.getInstance().setUserId(MrnEngineHelper.getUserId(userChangeEvent.user));
        PlatformInfo.getInstance().setLoginToken(((User) userChangeEvent.user).token);
        // Every user update writes "1" under SLLoginPhoneNumUpdateKey in the "mach" CipStorage
        // store.
        CipStorage.getInstanceWithMode(PushLogger.getContext(), 1, "mach")
                .putString(
                        "SLLoginPhoneNumUpdateKey",
                        "1");
    }

    @Override
    public void onCancel() {
        // Cancelling login goes back to region selection.
        RegionSelectActivity.openRegionSelect();
    }
}
