package com.meituan.phoenix.base_interface;

import com.meituan.phoenix.core.RequestConfig;

/**
 * Builds what carries out a business request under its Phoenix request config (for example an
 * interceptor that retries the request on backup hosts).
 */
public interface RequestRunner {

    Object create(RequestConfig config);
}
