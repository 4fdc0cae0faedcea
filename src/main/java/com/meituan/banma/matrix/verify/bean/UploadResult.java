/*
 * Response holder with a numeric code and message, extending BaseBean.
 */
package com.meituan.banma.matrix.verify.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class UploadResult extends BaseBean {
    public int code;
    public String msg;
}
