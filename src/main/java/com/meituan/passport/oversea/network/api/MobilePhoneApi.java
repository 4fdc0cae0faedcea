/*
 * Declares the phone binding endpoints in pairs: each apply path returns a
 * MobilePhoneVerifyCodeResult, and the matching bind path returns a User. changemobile, bindmobile
 * and the third-party oauth2 variants each have an apply call and a bind call. All are
 * form-encoded POSTs with relative paths that resolve under the creating client's base URL.
 */
package com.meituan.passport.oversea.network.api;

import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import java.util.Map;

/**
 * Mobile model service
 */
public interface MobilePhoneApi {

    /**
     * mobilePhoneVerify is the changemobile bind step, and bindMobilePhone below is its apply
     * step; the method names do not follow the paths.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("changemobile/v1/bind")
    Call<User> mobilePhoneVerify(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("changemobile/v1/apply")
    Call<MobilePhoneVerifyCodeResult> bindMobilePhone(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("bindmobile/v1/apply")
    Call<MobilePhoneVerifyCodeResult> forceBindMobilePhone(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("bindmobile/v1/bind")
    Call<User> forceMobilePhoneVerify(@FieldMap Map<String, Object> fieldParams);

    /**
     * third_type fills the {third_type} segment, so x gives
     * thirdlogin/commonlogin/oauth2/bindemobileapply/x; the value is URL-encoded as a path
     * segment.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("thirdlogin/commonlogin/oauth2/bindemobileapply/{third_type}")
    Call<MobilePhoneVerifyCodeResult> thirdForceBindMobilePhone(@FieldMap Map<String, Object> fieldParams, @Path("third_type") String third_type);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("thirdlogin/commonlogin/oauth2/bindemobile/{third_type}")
    Call<User> thirdForceMobilePhoneVerify(@FieldMap Map<String, Object> fieldParams, @Path("third_type") String third_type);

}
