/*
 * Declares the GET endpoints under im/rtc/ that IMCallRequests turns into live requests via
 * RequestManager.create. Each method maps its arguments to fixed query names and returns a
 * nullable Observable of BaseResponse2 wrapping the matching bean. The only nullable inputs are
 * waybillId for the channel list and mtUserId for user info.
 */
package com.sankuai.sailor.oversea.im.call.api.service

import com.sankuai.meituan.retrofit2.http.GET
import com.sankuai.meituan.retrofit2.http.Query
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallChannelBean
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallRtcInfoBean
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallUserInfoBean
import rx.Observable

/**
 * launchType and mtUserType receive the bizType-derived codes 1, 2 or -1 computed in
 * IMCallRequests.
 */
interface IMCallServerApi {

    /**
     * 获取通话渠道列表
     * @param waybillId 运单id
     */
    @GET("im/rtc/getChannelList")
    fun getCallChannelList(@Query("waybillId") waybillId: String?): Observable<BaseResponse2<IMCallChannelBean>>?

    /**
     * 获取RTC信息
     * @param waybillId 运单id
     * @param launchType 发起类型
     */
    @GET("im/rtc/getRtcInfo")
    fun getRtcInfo(
        @Query("waybillId") waybillId: String,
        @Query("launchType") launchType: Int
    ): Observable<BaseResponse2<IMCallRtcInfoBean>>?

    /**
     * 获取用户信息
     * @param mtUserId 用户id
     * @param mtUserType 用户类型
     */
    @GET("im/rtc/getUserInfo")
    fun getUserInfo(
        @Query("mtUserId") mtUserId: String?,
        @Query("mtUserType") mtUserType: Long
    ): Observable<BaseResponse2<IMCallUserInfoBean>>?
}
