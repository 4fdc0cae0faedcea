/*
 * Pairs the basic helmet configuration with the function module entries shown for the helmet.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

/**
 * 头盔配置，包括基础配置和功能配置
 */
public class HelmetConfigFuncBean extends BaseBean {

    /**
     * 基础配置
     */
    public HelmetConfigBean basicConfig;

    /**
     * Holds one HelmetFuncBean for each function module.
     */
    public List<HelmetFuncBean> funcModuleConfig;

}
