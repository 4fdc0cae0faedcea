/*
 * Result body that carries a waybill id as a string.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.bizcommon.waybill.WaybillBean;

public class WaybillActionResultBean extends BaseBean {
    public String waybillId;


    public WaybillActionResultBean(WaybillBean bean) {
        if (bean != null) {
            waybillId = String.valueOf(bean.id);
        }
    }

    /**
     * Any object is turned into text with String.valueOf, so null becomes the string "null",
     * whereas a null WaybillBean leaves the id null.
     */
    public WaybillActionResultBean(Object obj) {
        waybillId = String.valueOf(obj);
    }
}
