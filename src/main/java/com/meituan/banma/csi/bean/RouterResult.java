/*
 * Holds an int code and a string data payload.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class RouterResult extends BaseBean {
    public int code;
    public String data;

    public RouterResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Defaults to code 0 and empty data rather than null data.
     */
    public RouterResult() {
        this.code = 0;
        this.data = "";
    }

    @Override
    public String toString() {
        // For code 1 and data "x" this prints RouterResult{code=1, data='x'}.
        return "RouterResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                '}';
    }
}
