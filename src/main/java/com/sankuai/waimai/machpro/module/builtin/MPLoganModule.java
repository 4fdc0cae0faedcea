/*
 * Exposes a single JS method, log, which hands the message string to LogUtils2.logDaltavo and may
 * run on the JS thread.
 */
package com.sankuai.waimai.machpro.module.builtin;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

@SupportJSThread
public class MPLoganModule extends MPModule {
    public MPLoganModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "log")
    @SupportJSThreadMethod
    public void log(String msg) {
        LogUtils2.logDaltavo(msg);
    }
}
