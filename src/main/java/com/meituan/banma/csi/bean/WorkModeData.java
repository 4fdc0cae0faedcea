/*
 * Holds four int settings: workMode, assignMode, cityWindMode and cityWindDispatchMode.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class WorkModeData extends BaseBean {
    //工作模式
    public int workMode;
    //外卖供应商类型
    public int assignMode;
    //同城供应商模式
    public int cityWindMode;
    //同城供应商派单模式
    public int cityWindDispatchMode;
}
