/*
 * Declares a factory that builds raw HTTP call factories from a NetConfig or looks them up by a
 * string, and exposes an availability check and a phone-rule subscriber setter.
 */
package com.sankuai.meituan.kernel.net;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface INetFactory {
    public void setPhoneRuleSubscriber(PhoneRuleSubscriber phoneRuleSubscriber);

    RawCall.Factory createRawRequest(@NonNull NetConfig netConfig);

    RawCall.Factory getRawRequest(String str);

    SailorUtils getSailorUtils();

    boolean isAvailable();
}
