/*
 * Declares two chat calls: one clears the IM cache selected by an int flag, and the other reads
 * the unread count for one waybill. The count is returned directly, and the read may fail with
 * CsiError instead of returning a count.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IIm extends ICsi {
    String TAG = "IIm";
    IIm sInstance = (IIm) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void clearImCache(@CsiParam(name = "flag") int flag);

    @CsiMethod
    int getImUnreadCount(@CsiParam(name = "waybillId") String waybillId) throws CsiError;
}
