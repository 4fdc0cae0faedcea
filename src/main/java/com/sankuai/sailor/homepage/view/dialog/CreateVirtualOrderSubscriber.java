/*
 * An RxJava Subscriber shared by two callers and chosen by type. With 0, the target is a
 * NewTaskPopupWindow and the result of a virtual-order request is shown to the user. With any
 * other value, the target is a GundamManager and an update response is applied or parked. For type
 * 0, both onNext and onError first dismiss the window's loading dialog and then show a translated
 * toast. onCompleted does nothing for any type.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.util.Log;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUpdateResponse;
import rx.Subscriber;

/**
 * type 为 0 时处理模拟订单创建结果，其他值时处理 Gundam 更新结果
 */
public final class CreateVirtualOrderSubscriber extends Subscriber {
    /**
     * Selects the branch in every callback. 0 pairs with a NewTaskPopupWindow target and anything
     * else with a GundamManager; a mismatched target fails with a ClassCastException on the cast.
     */
    public final int type;
    public final Object target;

    public CreateVirtualOrderSubscriber(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCompleted() {
        switch (this.type) {
            default: {
                emptyCompletedHandler();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (this.type) {
            default:
                emptyErrorHandler(e);
                break;
            case 0:
                NewTaskPopupWindow self = (NewTaskPopupWindow) target;
                Dialog loading = self.loadingDialog;
                // Only a dialog that is still showing is dismissed. loadingDialog is null when
                // createVirtualOrder2 found no live activity. A dismiss that throws is logged as a
                // warning, so the toast below still appears.
                if (loading != null && loading.isShowing()) {
                    try {
                        loading.dismiss();
                    } catch (Exception e2) {
                        SailorUtils.logWarnThrowable("dismiss loading dialog error", e2);
                    }
                }

                Logan.w(Log.getStackTraceString(e), 3);
                ToastUtil2.showToast(PushLogger.getContext(), self.i18nClient.translate("deliverytask_common_error_message"));
                break;
        }
    }

    @Override
    public void onNext(Object result) {
        switch (this.type) {
            default:
                processResult2((GundamUpdateResponse) result);
                break;
            case 0:
                NewTaskPopupWindow self = (NewTaskPopupWindow) target;
                BaseResponse2 response = (BaseResponse2) result;
                Dialog loading = self.loadingDialog;
                if (loading != null && loading.isShowing()) {
                    try {
                        loading.dismiss();
                    } catch (Exception e) {
                        SailorUtils.logWarnThrowable("dismiss loading dialog error", e);
                    }
                }
                // A code of 0 counts as success. Any other code shows the server's msg with style
                // 2, and a null response falls back to the translated common error text.
                if (response != null && response.code == 0) {
                    ToastUtil2.showToast(PushLogger.getContext(), self.i18nClient.translate("mock_order_add_new_add_success"));
                } else {
                    ToastUtil2.showToastWithStyle(PushLogger.getContext(), response != null ? response.msg
                            : self.i18nClient.translate("deliverytask_common_error_message"), 2);
                }
                break;
        }
    }

    private void emptyCompletedHandler() {
    }

    private void emptyNextHandler() {
    }

    private void emptyErrorHandler(Throwable e) {
    }

    private void processResult2(GundamUpdateResponse result) {
        GundamManager self = (GundamManager) target;
        // Until GundamManager is initialized, the response is stored in pendingResponse instead of
        // being handled, so a later response replaces one still pending.
        if (self.initialized) {
            GundamManager.handleUpdateResponse(self, result);
        } else {
            self.pendingResponse = result;
        }
    }
}
