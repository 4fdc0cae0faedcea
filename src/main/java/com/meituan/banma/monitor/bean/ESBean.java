/*
 * Wrapper ES record holding id, event time, type, code and an ESData payload.
 */
package com.meituan.banma.monitor.bean;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * App数据状态数据类
 */
public class ESBean extends BaseBean {

    public long id;
    //事件发生的时间戳
    public int time;
    //数据类型
    public int type;
    //指标细分的code码
    public int code;

    public ESData esData;
}
