/*
 * Answers the badge engine's questions about this install. Channel, city and uuid come from
 * PlatformInfo, the one id from OneIdHandler, and the push token from PushSdkInfo using the
 * wrapped application. The other identifiers and the customised provider list are reported as
 * null. Values are read on each call, not cached.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.List;

public final class BadgeProducerImpl implements BadgeProducer {

    public final Application application;

    public BadgeProducerImpl(Application application) {
        this.application = application;
    }

    @Override
    public String appHash() {
        return null;
    }

    @Override
    public String channel() {
        return PlatformInfo.getInstance().getChannel();
    }

    @Override
    public String cityId() {
        return PlatformInfo.getInstance().getCityId();
    }

    @Override
    public String dpId() {
        return null;
    }

    @Override
    public String dxId() {
        return null;
    }

    @Override
    public String oneId() {
        // Uses PushLogger's context rather than the wrapped application to obtain OneIdHandler.
        return OneIdHandler.getInstance(PushLogger.getContext()).getLocalOneId();
    }

    @Override
    public String posSN() {
        return null;
    }

    @Override
    public String pushToken() {
        return PushSdkInfo.getPushToken(application);
    }

    @Override
    public String userId() {
        String userId = PlatformInfo.getInstance().getUserId();
        // An empty or null user id is reported as the empty string; unlike BatteryParams, "-1" is
        // passed through unchanged.
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    @Override
    public String uuId() {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public String unionId() {
        return null;
    }

    @Override
    public String accountPhone() {
        return null;
    }

    @Override
    public List<CustomizedProvider> customizedInfo() {
        return null;
    }
}
