package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.Debugger;

/**
 * The router's errors to logcat; apps extend it to report them further.
 */
public class DefaultLogger implements Debugger.Logger {
    @Override
    public void handleError(Throwable t) {
        Log.e("WMRouter", String.valueOf(t.getMessage()), t);
    }
}
