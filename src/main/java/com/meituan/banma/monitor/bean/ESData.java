/*
 * Base payload for ES reports. Subclasses set type and code, and fill time and the three string
 * query fields. The query fields default to empty strings and speed to 0. The expiry constant
 * works out to 86400.
 */
package com.meituan.banma.monitor.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ESData extends BaseBean{

    public static final int ES_DATA_EXPIRE_TIME = 24 * 3600;

    //数据类型
    public int type;

    //指标细分的code码
    public int code;

    //事件发生的时间戳
    public int time;

    //过期时间
    public int expireTime;

    public double speed = 0;
    public String queryField1 = "";
    public String queryField2 = "";
    public String queryField3 = "";

    public String message = "";


}
