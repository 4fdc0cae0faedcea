package com.sankuai.sailor.oversea.im.api.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.api.bean.BatchTranslateInfo;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMSessionsResponse;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;

import rx.Observable;

/**
 * Description: IM跟服务端交互的接口
 */

public interface IMServerApi {

    /**
     * 批量获取会话
     * @return            会话列表
     */
    @POST("im/batchGetCourierSession")
    Observable<BaseResponse2<CbIMSessionsResponse>> batchGetCourierSession();

    /**
     * 获取单条文本的翻译结果
     * @param text        消息内容
     * @param msgId       消息ID
     * @param fromAppId   消息来源
     * @return            翻译结果
     */
    @FormUrlEncoded
    @POST("im/common/v1/translate")
    Observable<BaseResponse2<TranslateInfo>> getTranslate(@Field("text") String text,
                                                          @Field("msgId") long msgId,
                                                          @Field("fromAppId") int fromAppId);

    /**
     * 获取一批文本的翻译结果
     * @param textList     一批待翻译的消息文本
     * @param systemLocale 手机系统的语言
     * @param fromAppId    消息来源
     * @return             一批翻译后的结果
     */
    @FormUrlEncoded
    @POST("im/common/v1/batchTranslate")
    Observable<BaseResponse2<BatchTranslateInfo>> batchTranslate(@Field("msgTextList") String textList,
                                                                @Field("systemLocale") String systemLocale,
                                                                @Field("fromAppId") int fromAppId,
                                                                @Field("fromUserDxUid") long fromUserDxUid);

    /**
     * CIM获取IM展示所需的配置信息
     * @param userDxUid    用户的dx uid
     * @param courierDxUid 骑手的dx uid
     * @param orderViewId  订单编号
     * @return             IM配置信息
     */
    @FormUrlEncoded
    @POST("im/c/v1/getCourierConversationInfo")
    Observable<BaseResponse2<IMCommonInfo>> getCIMCommonInfo(@Field("userDxUid") long userDxUid,
                                                             @Field("courierDxUid") long courierDxUid,
                                                             @Field("orderViewId") long orderViewId);

    /**
     * D-IM获取IM展示所需的配置信息
     * @param userDxUid    用户的dx uid
     * @param courierDxUid 骑手的dx uid
     * @param orderViewId  订单编号
     * @return             IM配置信息
     */
    @FormUrlEncoded
    @POST("im/d/v1/getUserConversationInfo")
    Observable<BaseResponse2<IMCommonInfo>> getDIMCommonInfo(@Field("userDxUid") long userDxUid,
                                                             @Field("courierDxUid") long courierDxUid,
                                                             @Field("orderViewId") long orderViewId,
                                                             @Field("deliveryTaskId") String deliveryTaskId);

}
