/*
 * Forwards a route protocol string to BanmaRouter and holds back dialog protocols that ask for a
 * delayed close. needDelayDialog parses the string as JSON and inspects pageType and the data
 * flags. jump then either forwards at once or posts the forward to the main looper two seconds
 * later. Parse failures are logged and treated as needing no delay.
 */
package com.meituan.banma.router.banma;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.BanmaRouter;

/**
 * 路由协议执行类
 * 兼容动态弹窗协议，处理延时弹窗
 */

public class BanmaApiRouteExecutor {

    /**
     * protocol is final so that the anonymous Runnable below can capture it.
     */
    public static void jump(final String protocol) {
        if (needDelayDialog(protocol)) {
            // Posting through the main looper runs the delayed jump on the UI thread whatever
            // thread called jump; the 2000 ms delay is fixed.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            BanmaRouter.jump(protocol);
                        }
                    }, 2000);
        } else {
            BanmaRouter.jump(protocol);
        }
    }

    /**
     * 弹窗协议（pageType 为 3）的 data 中 lDelayClose 或 rDelayClose 为 "1" 时需要延时跳转
     */
    private static boolean needDelayDialog(String protocol) {
        try {
            JSONObject dialogObject = JSON.parseObject(protocol);
            // Example: {"pageType":3,"data":{"rDelayClose":"1"}} returns true, while
            // {"pageType":3,"data":{"lDelayClose":"0"}} or a pageType of 2 returns false.
            // Malformed JSON or a null field throws and is caught below, which also ends in false.
            if (dialogObject.containsKey("pageType") && 3 == dialogObject.getInteger("pageType").intValue()) {
                if (dialogObject.containsKey("data")) {
                    JSONObject dataObject = dialogObject.getJSONObject("data");
                    if ((dataObject.containsKey("lDelayClose") && "1".equals(dataObject.getString("lDelayClose"))) || (dataObject.containsKey("rDelayClose") && "1".equals(dataObject.getString("rDelayClose")))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("ApiRouteExecutor", "fail to check need Delay Dialog: " + e.getMessage());
        }
        return false;
    }
}
