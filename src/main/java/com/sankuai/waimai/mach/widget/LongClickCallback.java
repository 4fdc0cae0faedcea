package com.sankuai.waimai.mach.widget;

import com.sankuai.waimai.mach.jsv8.JsInterfaces.JsMarker;

/**
 * 表示带结果的点击回调JS方法
 */
public final class LongClickCallback implements JsMarker {
}
