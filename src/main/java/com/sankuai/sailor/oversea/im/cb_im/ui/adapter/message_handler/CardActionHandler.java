/*
 * Turns a tap on a notification card into an action chosen by the card's business type. One type
 * sends a dispute or accept-rejection request picked by the button id. Two types open a refund
 * detail page through the router, and one opens a customer service web page whose address is built
 * from remote host configuration. Network requests run on the IO scheduler, report back on the
 * main thread, and are held in a shared subscription group until release cancels them. The card
 * handler set through setCardHandler is the only path by which a failed request reaches the user,
 * as a toast.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.CbIMNotificationCardBean;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.DisputeRequestBean;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.service.RefundApi;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Owned by one card message handler, which creates it, links itself back through setCardHandler
 * and calls release when it is destroyed.
 */
public final class CardActionHandler {

    public final Gson gson;
    /**
     * Every request subscription is added here so release can cancel them together. Once
     * unsubscribed, a CompositeSubscription also unsubscribes anything added later at once, so
     * requests started after release never deliver.
     */
    public final rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Holds only the most recently shown loading dialog; each new request replaces the reference
     * before its subscriber dismisses it.
     */
    public AlertDialog loadingDialog;
    public static final String TAG = "SailorImSdkSailorIMTextNotificationActionHandler";
    public final Context context;
    /**
     * Read only for the swimlane name that prefixes the customer service host in test
     * environments.
     */
    public final CipStorage storage;
    public final TextPackageManager i18nClient;
    /**
     * Null until setCardHandler runs and null again after release; failure toasts are skipped
     * while it is null.
     */
    public NotificationCardMessageHandler cardHandler;


    public CardActionHandler(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.storage = CipStorage.getInstance(context, 2, "IM_TOOL");
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        this.i18nClient = I18nFacade.getProductClient("4", "");
    }

    /**
     * Routes by bizType: 100005 sends the request picked by buttonId, 100003 and 100009 open the
     * refund detail, and 100010 opens customer service. buttonId matters only for 100005, and any
     * other type is only logged.
     */
    public final void handleAction(CbIMNotificationCardBean messageBody, int buttonId) {
        SailorUtils.logWarnWithTagCopy(TAG, "handleActionForContent: bizType=" + messageBody.bizType +
                ", buttonId=" + buttonId);
        // A null content or any other failure inside the branches is caught and logged here, so a
        // bad card does not crash the tap.
        try {
            switch (messageBody.bizType) {
                case 100005:
                    handleRefundRefused(messageBody.content, buttonId);
                    break;
                case 100003:
                case 100009:
                    openRefundDetail(messageBody.content);
                    break;
                case 100010:
                    requestCustomerService(messageBody.content);
                    break;
                default:
                    SailorUtils.logWarnFormattedTagged(TAG, "handleActionForContent: unknown bizType=" + messageBody.bizType);
                    break;
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "handleActionForContent: error processing action, " +
                    "bizType=" + messageBody.bizType + ", buttonId=" + buttonId, e);
        }
    }

    public final void openRefundDetail(CbIMNotificationCardBean.ContentBean content) {
        String afterSaleId = content.afterSaleId;
        // Without an after-sale id there is no page to open, so the tap only logs.
        if (TextUtils.isEmpty(afterSaleId)) {
            SailorUtils.logWarnFormattedTagged(TAG, "checkRefundStatus: afterSaleId is null");
            return;
        }
        SailorUtils.logWarnWithTagCopy(TAG, "checkRefundStatus: show refund detail, afterSaleId=" + afterSaleId);
        String url = "sailorc://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_order_refund_detail&afterSaleId=" + afterSaleId+ "&isNotFromPush=true";
        try {
            // Router failures are logged rather than thrown back to the click listener.
            FoundationRouter.open(context, url);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "checkRefundStatus: show refund detail fail", e);
        }
    }

    public final void handleRefundRefused(CbIMNotificationCardBean.ContentBean content, int buttonId) {
        String orderViewId = content.orderViewId;
        String afterSaleId = content.afterSaleId;

        // Both ids are required because the request body carries the order id plus a one-element
        // list holding the after-sale id.
        if (TextUtils.isEmpty(orderViewId) || TextUtils.isEmpty(afterSaleId)) {
            SailorUtils.logWarnFormattedTagged(TAG, "handleRefundRefused: missing required parameters");
            return;
        }

        // 获取userId
        long userId = 0;
        // A missing user, or one with a non-positive id, leaves 0 in the request rather than
        // aborting it.
        User user = UserCenter.getInstance(context).getUser();
        if (user != null && user.id > 0) {
            userId = user.id;
        }

        DisputeRequestBean requestBean = new DisputeRequestBean(
            orderViewId,
            Collections.singletonList(afterSaleId),
            1,
            userId
        );

        Observable<BaseResponse2<Object>> observable;
        // Button 1 files a dispute and button 2 accepts the rejection. Any other id returns before
        // the loading dialog appears, so no dialog is left open.
        if (buttonId == 1) {
            // 申请仲裁
            SailorUtils.logWarnWithTagCopy(TAG, "handleRefundRefused: dispute");
            observable = RequestManager.create(RefundApi.class).dispute(requestBean);
        } else if (buttonId == 2) {
            // 接受拒绝结果
            SailorUtils.logWarnWithTagCopy(TAG, "handleRefundRefused: agreeReject");
            observable = RequestManager.create(RefundApi.class).agreeReject(requestBean);
        } else {
            SailorUtils.logWarnFormattedTagged(TAG, "handleRefundRefused: unknown buttonId=" + buttonId);
            return;
        }

        // Shown before subscribing and dismissed in onCompleted or onError.
        loadingDialog = LoadingDialogs.show(context);
        // The request runs on the IO scheduler and its callbacks run on the main thread, which the
        // dialog and toast calls need.
        Subscription subscribe = observable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        LoadingDialogs.dismiss(loadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogs.dismiss(loadingDialog);
                        SailorUtils.logWarnFormattedThrowable(TAG, "handleRefundRefused: request failed", e);
                    }

                    @Override
                    public void onNext(Object result) {
                        // Only a non-zero code counts as a failure and shows the translated toast,
                        // which falls back to the English text when the key has no translation. A
                        // null body or code 0 is only logged.
                        BaseResponse2 rest = (BaseResponse2) result;
                        if (rest == null) {
                            SailorUtils.logWarnWithTagCopy(TAG, "handleRefundRefused: request success, response = null ");
                        } else if (rest.code != 0) {
                            SailorUtils.logWarnFormattedTagged(TAG, "handleRefundRefused: code = " + rest.code);
                            if (cardHandler != null) {
                                cardHandler.showToast(i18nClient.translateOrDefault("IM_Operation_failed_tHek_1", "Network failure, please try again later"));
                            }
                        }else{
                            SailorUtils.logWarnWithTagCopy(TAG, "handleRefundRefused: request success");
                        }
                    }
                });
        // Registered so release can cancel a request that is still in flight.
        subscriptions.add(subscribe);
    }

    public final void requestCustomerService(CbIMNotificationCardBean.ContentBean content) {
        String orderViewId = content.orderViewId;
        String afterSaleId = content.afterSaleId;
        String applyReason = content.applyReason;
        String applyRefundType = content.applyRefundType;

        // Only the after-sale id is required; a null order id later becomes an empty orderId
        // value.
        if (TextUtils.isEmpty(afterSaleId)) {
            SailorUtils.logWarnFormattedTagged(TAG, "requestCustomerService: afterSaleId is null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // A null reason becomes an empty string so the key always carries text.
        map.put("applyReason", applyReason == null ? "" : applyReason);
        map.put("afterSaleId", afterSaleId);
        map.put("applyRefundType", applyRefundType);
        String requestJSONString = "";
        try {
            // If serialization fails, the ext value stays empty and the page still opens.
            requestJSONString = gson.toJson(map);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "requestCustomerService: JSON serialize error", e);
        }

        // 获取Base URL
        StringBuilder baseUrl = new StringBuilder();
        // The business is selected before the host map is read, because the map comes from the
        // i18n client's configuration.
        I18nBiz.select("Sailor.D.App");
        Map<String, String> urls = I18nManager.getInstance().getClient().getConfig().getPlatformtHostsMap();
        if (com.sankuai.waimai.mach.utils.MachUtils.isTestEnv(context)) {
            String swimlanePrefix = "";
            String swimlaneName = storage.getString("IM_SWIMLANE_NAME", "");
            if (!TextUtils.isEmpty(swimlaneName)) {
                swimlanePrefix = androidx.camera.core.StringConcatSteps.concat(swimlaneName, "");
            }
            String testUrl = urls.get("Keeta.CustomerServices.TestUrl");
            if (testUrl != null) {
                testUrl = testUrl.replace("https://", "https://" + swimlanePrefix);
            }
            baseUrl.append(testUrl);
        } else {
            baseUrl.append(urls.get("Keeta.CustomerServices.ProdUrl"));
        }
        baseUrl.append("/");

        // 转义
        String escapedText = (orderViewId == null ? "" : orderViewId);
        // The JSON is percent-encoded so its quotes, braces and ampersands stay inside the single
        // ext query value.
        String escapedJson = Uri.encode(requestJSONString);
        String bizLine = "keetfood";
        String from = "waimai_waimai_merchant_im";
        baseUrl.append("init.html?from=").append(from)
                .append("&orderId=%s&ext=%s&bizline=%s");
        // The three %s slots are filled in order with the order id, the encoded JSON and the
        // business line. For example, an order id of 123 yields orderId=123 in the final URL.
        String url = String.format(baseUrl.toString(), escapedText, escapedJson, bizLine);
        SailorUtils.logWarnWithTagCopy(TAG, "requestCustomerService: show customer service, 客服跳转 url=" + url);

        try {
            FoundationRouter.open(context, url);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "requestCustomerService: show customer service fail", e);
        }
    }

    /**
     * Called by the owning card handler right after construction so failure toasts can reach the
     * view.
     */
    public final void setCardHandler(NotificationCardMessageHandler cardHandler) {
        this.cardHandler = cardHandler;
    }

    /**
     * Cancels in-flight requests so their callbacks stop touching views, and drops the back
     * reference. The subscription group cannot be reused afterwards.
     */
    public final void release() {
        // 清理所有资源
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        this.cardHandler = null;
    }

}
