/*
 * Contract for running one API request through an interceptor chain, given a callback, and
 * producing an ApiResponse.
 */
package com.meituan.msi.protocol;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.interceptor.InterceptorChain;

public interface ApiHandler {
    ApiResponse invoke(InterceptorChain chain, ApiRequest apiRequest, ApiCallback apiCallback);
}
