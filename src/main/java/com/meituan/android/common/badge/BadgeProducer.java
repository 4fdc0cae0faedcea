package com.meituan.android.common.badge;

import java.util.List;

/**
 * Hands the badge engine the app's identity values; a value the app does not have is null.
 */
public interface BadgeProducer {
    String appHash();

    String channel();

    String cityId();

    String dpId();

    String dxId();

    String oneId();

    String posSN();

    String pushToken();

    String userId();

    String uuId();

    String unionId();

    String accountPhone();

    List<CustomizedProvider> customizedInfo();
}
