/*
 * Declares assorted app-level calls: update checks, waybill list display by type, emergency
 * messages, log upload, and reads of a fingerprint string and of setting values by key.
 * getSettingData returns Object, so a typed caller must cast the result.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface ICommon extends ICsi {
    String TAG = "ICommon";
    ICommon sInstance = (ICommon) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void checkUpdate(@CsiParam(defaultValue = "true", name = "showToast") boolean showToast);

    @CsiMethod
    void displayWaybillListByType(@CsiParam(name = "type") int type) throws CsiError;

    @CsiMethod
    void emergencyMessage();

    String getCurH5PageInfo();

    @CsiMethod
    String getFingerprint();

    @CsiMethod
    Object getSettingData(@CsiParam(name = "key") String key);

    @CsiMethod
    void uploadLog(@CsiParam(name = "hours") int hours, @CsiParam(name = "silent") boolean silent);
}
