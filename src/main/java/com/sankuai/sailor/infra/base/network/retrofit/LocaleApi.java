/*
 * Declares form-encoded POST calls that RetrofitManager2 serves through LocaleRetrofitCreator;
 * each reply is a BaseResponse2 filled by its Gson deserializer, and for BaseResponse2<String> any
 * data shape arrives as a string.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;

import rx.Observable;

public interface LocaleApi {
    @FormUrlEncoded
    @POST("im/common/v1/translate")
    Observable<BaseResponse2<TranslateInfo>> getTranslate(@Field("text") String text,
                                                          @Field("msgId") long msgId,
                                                          @Field("fromAppId") int fromAppId);

    /**
     * Sends the same fields as the four-argument overload plus systemLocale; the Java parameter
     * languageKey is sent as "locale" and regionKey as "region".
     */
    @FormUrlEncoded
    @POST("account/m/locale/mark")
    Observable<BaseResponse2<String>> reportLocale(@Field("userId") String userId,
                                                   @Field("type") int type,
                                                   @Field("locale") String languageKey,
                                                   @Field("region") String regionKey, @Field("systemLocale") String systemCurrentLocale);

    /**
     * Posts to the same path as the overload above but without the systemLocale field.
     */
    @FormUrlEncoded
    @POST("account/m/locale/mark")
    Observable<BaseResponse2<String>> reportLocale(@Field("userId") String userId,
                                                   @Field("type") int type,
                                                   @Field("locale") String languageKey,
                                                   @Field("region") String regionKey);

    /**
     * Same four fields as reportLocale, sent to the "b/mark" path instead.
     */
    @FormUrlEncoded
    @POST("account/m/locale/b/mark")
    Observable<BaseResponse2<String>> reportLocaleB(@Field("userId") String userId,
                                                    @Field("type") int type,
                                                    @Field("locale") String languageKey,
                                                    @Field("region") String regionKey);
}
