/*
 * Handles login requests from the Mach JS bridge. logout first sends an offline request through
 * updateWorkStatus2 when the courier is working, then calls jumpToLogin on success and on error
 * alike. jumpToLogin logs the user out, starts a login whose success callback reopens the main
 * page, and reports success to the JS caller. When the courier is not working, logout goes
 * straight to jumpToLogin.
 */
package com.sankuai.sailor.homepage.api.impl;

import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.mach.module.LoginModule;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import java.lang.ref.WeakReference;

/**
 * @Description：登录插件实现
 */
public final class LoginMediatorImpl extends LoginModule.ILoginMediator {

    @Override
    public final void jumpToLogin(MPJSCallBack callBack) {
        // The callback is read back through this weak reference and invoked only if it is
        // non-null.
        final WeakReference<MPJSCallBack> mWeakRef = new WeakReference<>(callBack);
        LoginManager.logoutByUser();

        // LoginSuccessCallback only acts on success; a failed login sends nothing further to JS.
        LoginManager.getInstance().login(new LoginSuccessCallback());
        // The success result is built as soon as login returns, without waiting for
        // LoginSuccessCallback.
        MachMap result = new MachMap();
        result.put("success", true);
        final MPJSCallBack machCallBack = mWeakRef.get();
        if (machCallBack != null) {
            machCallBack.invoke(result);
        }
    }

    @Override
    public final void logout(final MPJSCallBack callBack) {
        // 通过接口，请求下线后，才可登出
        if (CourierManageModel.getInstance().isWorking()) {
            // 0 is the resting value of WorkStatusInfo.workStatus, so this asks the server to take
            // the courier offline before logging out.
            CourierManageModel.getInstance().updateWorkStatus2(
                    0, RequestManager.LOCK, new CourierManageModel.ResultCallback() {
                @Override
                public final void onSuccess(BaseResponse2<WorkStatusInfo> response) {
                    jumpToLogin(callBack);
                }

                @Override
                public final void onError(Throwable throwable) {
                    // A failed offline request still goes on to login, so every branch of logout
                    // ends in jumpToLogin.
                    jumpToLogin(callBack);
                }
            });
        } else {
            jumpToLogin(callBack);
        }
    }
}
