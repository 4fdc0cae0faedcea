package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

/**
 * A JS function handed to native code, to be called back with results. The JS engine supplies it;
 * getJSHandler posts to the thread that JS runs on. invoke returns the JS function's value (a page's
 * MachMap for MPSaveInstanceStateModule), null when it returns nothing.
 */
public interface MPJSCallBack {
    Object invoke(Object... args);

    Handler getJSHandler();
}
