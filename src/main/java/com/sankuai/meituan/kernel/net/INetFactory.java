package com.sankuai.meituan.kernel.net;

import androidx.annotation.NonNull;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface INetFactory {
    public void setPhoneRuleSubscriber(PhoneRuleSubscriber phoneRuleSubscriber);

    /**
     * Builds a raw request from the given config, which must not be null.
     */
    RawCall.RawRequest createRawRequest(@NonNull NetConfig netConfig);

    RawCall.RawRequest getRawRequest(String str);

    Utils.SailorUtils getSailorUtils();

    boolean isAvailable();
}
