package com.meituan.phoenix.base_interface;

import com.meituan.phoenix.core.RequestConfig;

/**
 * Makes the business request object (a client or service) for one request config; RequestConfig.execute
 * hands itself to it once the config's tag is bound.
 */
public interface RequestRunner {
    Object create(RequestConfig config);
}
