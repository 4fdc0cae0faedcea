/*
 * Declares a single share call that takes a numeric type plus title, content, url and imageUrl
 * strings. It returns void and takes a raw Callback, so the outcome reaches the caller untyped
 * through that callback.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IShare extends ICsi {
    String TAG = "IShare";
    IShare sInstance = (IShare) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void share(@CsiParam(name = "type") int type, @CsiParam(name = "title") String title, @CsiParam(name = "content") String content, @CsiParam(name = "url") String url, @CsiParam(name = "imageUrl") String imageUrl, @CsiCallBack Callback callback);
}
