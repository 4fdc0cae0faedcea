/*
 * Declares the form-encoded POST calls that request scene configuration, each returning an rx
 * Observable of the common response wrapping a CmdBean. All three send the device brand, the
 * device type and the local config version, and the first two also send the requested scene keys
 * as one string.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface CmdCenterApi {

    /**
     * 场景同步命令获取接口
     *
     * @param brand      设备品牌
     * @param deviceType 设备型号
     * @param version    本地手机配置信息版本号
     * @param sceneKeys  对应的场景配置请求key列表
     * @return 对应的场景的配置信息
     */

    @POST("/client/getSceneConfig")
    @FormUrlEncoded
    Observable<BaseBanmaResponse<CmdBean>> fetchCmd(@Field("deviceBrand") String brand,
                                                    @Field("deviceType") String deviceType,
                                                    @Field("version") long version,
                                                    @Field("sceneKeys") String sceneKeys);

    /**
     * Takes the same form fields as fetchCmd but posts to a different path.
     */
    @POST("/matrix/getSceneConfig")
    @FormUrlEncoded
    Observable<BaseBanmaResponse<CmdBean>> fetchCmdNew(@Field("deviceBrand") String brand,
                                                       @Field("deviceType") String deviceType,
                                                       @Field("version") long version,
                                                       @Field("sceneKeys") String sceneKeys);

    /**
     * Takes no scene keys. SceneConfigReloadTask requests the same path through Matrix.request,
     * passing the default params plus version.
     */
    @POST("/matrix/fetchNotifySceneConfig")
    @FormUrlEncoded
    Observable<BaseBanmaResponse<CmdBean>> fetchNotifyCmd(@Field("deviceBrand") String brand,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("version") long version);
}
