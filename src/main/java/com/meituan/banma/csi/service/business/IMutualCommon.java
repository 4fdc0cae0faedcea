/*
 * Declares shared helpers: string decryption, two long time readings, a flow-degradation lookup by
 * key, a keyed report with a tag map and a time, a verification flow that answers through a
 * callback, and an offline image upload. decrypt is the one call here that may throw CsiError.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.FlowDegradedConfig;
import com.meituan.banma.csi.bean.YodaVerifyBean;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IMutualCommon extends ICsi {
    public static final String TAG = "IMutualCommon";
    IMutualCommon sInstance = ((IMutualCommon) ServiceUtils.getService(ICsi.class, TAG));

    /**
     * EncryptType holds a single code, AES = 0, and decrypt's encryptType defaults to "0", which
     * matches AES. SOURCE retention affects only the annotation, so AES stays usable in code as a
     * compile-time constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EncryptType {
        public static final int AES = 0;
    }

    @CsiMethod
    String decrypt(@CsiParam(name = "encryptStr") String encryptStr, @CsiParam(defaultValue = "0", name = "encryptType") int encryptType) throws CsiError;

    @CsiMethod
    long getSyncOffsetMillis();

    @CsiMethod
    long getSyncTimeMillis();

    @CsiMethod
    FlowDegradedConfig isFlowDegrade(@CsiParam(name = "key") String key);

    @CsiMethod
    void report2DaBai(@CsiParam(name = "key") String key, @CsiParam(name = "tags") Map<String, Object> tags, @CsiParam(name = "time") long time);

    @CsiMethod
    void startYodaVerify(@CsiParam(name = "requestCode") String requestCode, @CsiParam(name = "title") String title, @CsiCallBack Callback<YodaVerifyBean> callback);

    @CsiMethod
    void uploadImageOffline(@CsiParam(name = "images") Map<String, String> images, @CsiParam(name = "uploadImageParams") Map<String, String> uploadImageParams, @CsiParam(name = "url") String url, @CsiParam(name = "params") Map<String, String> params, @CsiParam(name = "maxTime") long maxTime, @CsiParam(name = "period") long period);
}
