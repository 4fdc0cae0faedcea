package com.sankuai.waimai.monitor.utils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * Posts a log report (its JSON text) to the monitoring server's log url.
 */
public interface IRaptorReport {
    @POST
    Call<ResponseBody2> report(@Url String url, @Body String content);
}
