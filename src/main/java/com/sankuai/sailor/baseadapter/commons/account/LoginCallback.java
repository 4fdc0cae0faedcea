package com.sankuai.sailor.baseadapter.commons.account;

import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

/**
 * 登录成功失败回调
 */
public interface LoginCallback {

    /**
     * 登录成功
     *
     * @param mtUserInfo token授权成功时的用户信息
     */
    void onSuccess(MTUserInfo mtUserInfo);

    /**
     * 登录失败
     *
     * @param errorCode E-103：用户状态异常，E-110：开启登录页面失败
     */
    void onFail(int errorCode, String msg);
}
