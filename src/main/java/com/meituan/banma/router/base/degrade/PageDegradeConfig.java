package com.meituan.banma.router.base.degrade;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 降级配置
 */
public class PageDegradeConfig extends BaseBean {

    //原始配置target 即降级的页面
    public String originalTarget;

    //降级后的链接
    public String alternativeTarget;

    /**
     * 降级页面类型
     */
    public int pageType;
    /**
     * 降级页面的补充数据
     */
    public Object pageData;

}
