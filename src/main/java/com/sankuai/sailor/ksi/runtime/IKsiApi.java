package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.api.j;

/**
 * KsiApiProtocol uses this type's class and full name as its registration key.
 */
public interface IKsiApi extends j {
    // 空实现，仅用于区分业务注册的API
}
