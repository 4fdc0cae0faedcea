/*
 * Pairs a script callback with an integer id used to remove it.
 */
package com.sankuai.waimai.daltavo.animator;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class FrameCallbackEntry {
    public MPJSCallBack callback;
    public int id;
}
