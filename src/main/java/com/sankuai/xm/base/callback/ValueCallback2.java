package com.sankuai.xm.base.callback;

/**
 * 直接返回值的回调处理
 */
public interface ValueCallback2<T> {

    /**
     * 传递数据
     * @param value 传递的数据
     */
    void accept(Object value);
}
