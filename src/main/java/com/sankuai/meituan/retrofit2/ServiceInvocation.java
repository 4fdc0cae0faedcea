package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One call of a service method with its arguments, or a request given ready-made (Retrofit.newCall):
 * what a RetrofitCall turns into its Request2 each time it runs.
 */
final class ServiceInvocation {
    final ServiceMethod<?> serviceMethod;
    final Object[] args;
    final Request2 request;

    ServiceInvocation(ServiceMethod<?> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.request = null;
    }

    ServiceInvocation(Request2 request) {
        this.serviceMethod = null;
        this.args = null;
        this.request = request;
    }

    Request2 toRequest() throws IOException {
        return request != null ? request : serviceMethod.toRequest(args);
    }
}
