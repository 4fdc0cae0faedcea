package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * A waybill as the CSI waybill service hands it over.
 */
public class WaybillBean extends BaseBean {
    public long id;
}
