/*
 * Declares the email login and sign-up endpoints, each a form-encoded POST whose fields come
 * entirely from the caller's map. Paths are relative, so they resolve under the base URL of the
 * client that creates this interface, such as the /api/emaillogin/v1/ base of EmailLoginApi. The
 * apply endpoints return an EmailVerifyCodeResult, and the login and sign-up endpoints return a
 * User.
 */
package com.meituan.passport.oversea.network.api;

import com.meituan.passport.pojo.EmailVerifyCodeResult;
import com.meituan.passport.pojo.PreCheckResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/**
 * Email model service
 */
public interface EmailApi {

    /**
     * Posts to userriskcheck and returns a PreCheckResult.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("userriskcheck")
    Call<PreCheckResult> checkEmail(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("emaillogin")
    Call<User> emailLogin(@FieldMap Map<String, Object> fieldParams);


    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("emailpasswordlogin")
    Call<User> emailPasswordLogin(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("emailsignup")
    Call<User> emailRegister(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("emailloginapply")
    Call<EmailVerifyCodeResult> emailLoginApply(@FieldMap Map<String, Object> fieldParams);

    /**
     * Posts to emailsignupapply and returns the same result type as emailLoginApply.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("emailsignupapply")
    Call<EmailVerifyCodeResult> reportEmailVerify(@FieldMap Map<String, Object> fieldParams);

}
