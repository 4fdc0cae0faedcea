/*
 * Carries one listener and one response so BundleDownloadTask can deliver a download result on a
 * separate executor, where run simply calls onResponse with the stored response.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;

/**
 * 接口响应的分发器
 */
public final class ResponseDispatcher implements Runnable {
    public final BundleDownloadTask.Listener listener;
    public final Response<ResponseBody2> response;

    public ResponseDispatcher(BundleDownloadTask.Listener listener,
                              Response<ResponseBody2> response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onResponse(response);
    }
}
