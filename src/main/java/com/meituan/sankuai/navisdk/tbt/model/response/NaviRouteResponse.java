package com.meituan.sankuai.navisdk.tbt.model.response;

import androidx.annotation.Keep;

/**
 * The route service's response, handed to the engine as bytes.
 */
@Keep
public class NaviRouteResponse extends BaseResponse {
}
