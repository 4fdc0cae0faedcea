package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 动态弹出气泡路由协议描述类
 */
public class DynToastParams extends BaseBean {

    /**
     * The Content.
     */
    public String content;
}
