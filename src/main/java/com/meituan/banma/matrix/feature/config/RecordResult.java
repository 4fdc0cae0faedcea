/*
 * Bean pairing a rider id and task id with a result code and message; all four fields are public
 * and set by the constructor.
 */
package com.meituan.banma.matrix.feature.config;

import com.meituan.banma.base.common.model.BaseBean;

public class RecordResult extends BaseBean {
    public String rider_id;
    public String task_id;
    public int code;
    public String msg;

    public RecordResult(String rider_id, String task_id, int code, String msg) {
        this.rider_id = rider_id;
        this.task_id = task_id;
        this.code = code;
        this.msg = msg;
    }
}
