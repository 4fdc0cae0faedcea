/*
 * Handles the server's reply to one privacy-number rebind and carries the call's real number, task
 * id, rebind reason code and order id. On an error or an unsuccessful or empty response it falls
 * back to dialing the real number through the owning model. Otherwise it passes the returned
 * privacy info to dialWithPrivacyInfo, which picks the privacy confirmation page or the real
 * number.
 */
package com.sankuai.sailor.homepage.api.model;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.api.bean.PrivacyPhoneInfo;

import rx.Subscriber;

public final class RebindSubscriber extends Subscriber {
    public final PrivacyPhoneModel owner;
    public final String platformOrderId;
    public final String resultCode;
    public final String deliveryTaskId;
    public final String phoneNum;

    public RebindSubscriber(PrivacyPhoneModel owner, String phoneNum, String deliveryTaskId, String resultCode, String platformOrderId) {
        super();
        this.owner = owner;
        this.phoneNum = phoneNum;
        this.deliveryTaskId = deliveryTaskId;
        this.resultCode = resultCode;
        this.platformOrderId = platformOrderId;
    }

    @Override
    public void onError(Throwable e) {
        owner.dialRealNumber(phoneNum, deliveryTaskId);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Object o) {
        // The raw Subscriber type means the response arrives as Object and is cast here.
        BaseResponse2<PrivacyPhoneInfo> privacyResponse = (BaseResponse2<PrivacyPhoneInfo>) o;
        // 此处使用真实号码拨打电话
        if (privacyResponse == null || !privacyResponse.isSuccess() || privacyResponse.data == null) {
            PrivacyPhoneModel model = owner;
            String deliveryTaskId = this.deliveryTaskId;
            String phoneNum = this.phoneNum;
            model.dialRealNumber(phoneNum, deliveryTaskId);
            return;
        }

        // Only rebinds started with resultCode "3002", where the cached number differed from the
        // task's courierCallPhone, write the returned courier call phone back into the cache.
        if (resultCode == "3002") {
            // 绑定成功了，那么修正一下缓存的主叫号码
            if (privacyResponse.data.courierCallPhone != null) {
                owner.updateCachedOutgoingPhone(privacyResponse.data.courierCallPhone.countryCode,
                        privacyResponse.data.courierCallPhone.phoneNumber);
            }
        }

        PrivacyPhoneModel model = owner;
        String deliveryTaskId = this.deliveryTaskId;
        String phoneNum = this.phoneNum;
        PrivacyPhoneModel.dialWithPrivacyInfo(
                model,
                phoneNum,
                deliveryTaskId,
                platformOrderId,
                privacyResponse.data);
    }
}
