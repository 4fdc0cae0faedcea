/*
 * Result of one ReqTask: URL, HTTP code, response headers and body (left null for the img type),
 * and elapsed milliseconds.
 */
package com.sankuai.sailor.infra.commons.diagnose.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class ReqResult {
    public String url;//请求url
    public int httpCode;//返回httpCode
    public Map<String, List<String>> headers;//响应头
    public String body;//返回内容
    public long time;//请求耗时
}
