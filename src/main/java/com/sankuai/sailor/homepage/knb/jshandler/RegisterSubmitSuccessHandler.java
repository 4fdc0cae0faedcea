/*
 * JS bridge handler that, when a web page invokes it, asks the shared courier model to fetch the
 * courier's info again.
 */
package com.sankuai.sailor.homepage.knb.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

/**
 * 注册成功 刷新
 */
public class RegisterSubmitSuccessHandler extends BaseJsHandler {
    @Override
    public final void exec() {
        CourierManageModel.getInstance().fetchCourierInfo();
    }
}
