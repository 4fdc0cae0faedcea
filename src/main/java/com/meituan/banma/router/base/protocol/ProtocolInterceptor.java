package com.meituan.banma.router.base.protocol;

import java.util.Map;

/**
 * 跳转协议校验接口
 */
public interface ProtocolInterceptor {

    /**
     * 在这里处理拦截器逻辑，使用 callback 传出结果
     *
     * @param pageType     目标页面类型
     * @param protocolDataBean     解析后的跳转协议数据
     * @param callback 拦截后的回调
     */
    void intercept( int pageType, ProtocolDataBean<Map<String,String>> protocolDataBean, ProtocolInterceptorCallback callback);
}
