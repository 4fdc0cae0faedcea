/*
 * Declares container services: publishing an event string to the JS host, a progress dialog, the
 * current page info, and posting events.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IContainer extends ICsi {
    String TAG = "IContainer";
    /**
     * Resolved once, when the interface is initialized, from the ICsi service registered under
     * this TAG and cast to IContainer.
     */
    IContainer sInstance = (IContainer) ServiceUtils.getService(ICsi.class, IContainer.TAG);

    void publishToJsHost(String eventStr) throws CsiError;

    void showProgressDialog(String title, boolean isShowIcon);

    void dismissProgressDialog();

    MrnPageInfoBean getCurMrnPageInfo();

    @CsiMethod
    void postEvent(@CsiParam(name = "action") String action,
                   @CsiParam(name = "data") String data);
}
