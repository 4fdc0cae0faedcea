package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.List;

/**
 * A response as the transport gives it, before the body is converted.
 */
public interface RawResponse {
    String url();

    int code();

    String reason();

    List<Header2> headers();

    ResponseBody2 body();
}
