/*
 * Marker type KsiApiProtocol uses to find and load KSI API implementations.
 */
package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.api.IMsiApi;

public interface IKsiApi extends IMsiApi {
    // 空实现，仅用于区分业务注册的API
}
