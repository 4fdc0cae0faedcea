/*
 * Holds a request code and a response code as strings.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class YodaVerifyBean extends BaseBean {
    public String requestCode;
    public String responseCode;
}
