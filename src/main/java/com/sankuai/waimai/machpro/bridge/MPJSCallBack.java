package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

/**
 * A JS function handed to native code, to be called back with results. The JS engine supplies it;
 * getJSHandler posts to the thread that JS runs on.
 */
public interface MPJSCallBack {
    void invoke(Object... args);

    Handler getJSHandler();
}
