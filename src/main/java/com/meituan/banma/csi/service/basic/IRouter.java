/*
 * Declares navigation calls. open takes a protocol string and reports a RouterResult through its
 * callback; reLaunch takes only a url and returns nothing; scanQRCode reports the scanned text as
 * a String. The service object is looked up once into sInstance.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.bean.RouterResult;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IRouter extends ICsi {
    String TAG = "IRouter";
    IRouter sInstance = (IRouter) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void open(@CsiParam(name = "protocol") String protocol, @CsiParam(name = "needResult") boolean needResult, @CsiCallBack Callback<RouterResult> callback);

    @CsiMethod
    void reLaunch(@CsiParam(name = "url") String url);

    /**
     * The default for showFlashlightSwitch is written as the string "true", because defaultValue
     * takes a string whatever the parameter's own type.
     */
    @CsiMethod
    void scanQRCode(@CsiParam(name = "hint") String hint, @CsiParam(defaultValue = "true", name = "showFlashlightSwitch") boolean showFlashlightSwitch, @CsiCallBack Callback<String> callback);
}
