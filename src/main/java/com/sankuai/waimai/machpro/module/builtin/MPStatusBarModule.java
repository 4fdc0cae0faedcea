/*
 * Lets scripts hide the status bar, switch its icon style and read its height. Hiding and styling
 * act on the host screen only when the module's context is an Activity, and do nothing otherwise.
 * Each method fetches the context again from getMachContext, so no state is kept between calls.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.StatusBarUtils;

public class MPStatusBarModule extends MPModule {

    public MPStatusBarModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "setHidden")
    public void setHidden(Boolean hidden) {
        if (getMachContext() != null && getMachContext().getContext() instanceof Activity) {
            StatusBarUtils.setFullScreen((Activity) getMachContext().getContext(), hidden);
        }
    }

    @JSMethod(methodName = "setStatusBarStyle")
    public void setStatusBarStyle(String sytle) {
        if (getMachContext() != null && getMachContext().getContext() instanceof Activity) {
            // Only the exact string "light" passes false; null, "dark" or any other value passes
            // true.
            StatusBarUtils.setStatusBarDarkMode((Activity) getMachContext().getContext(), !TextUtils.equals(sytle, "light"));
        }
    }

    @JSMethod(methodName = "statusBarHeight")
    public float statusBarHeight() {
        // Returns 0 when no context is available; otherwise the pixel height is converted to dp
        // for scripts.
        if (getMachContext() == null || getMachContext().getContext() == null) {
            return 0;
        }
        Context context = getMachContext().getContext();
        return ConvertUtils.px2dp(context, StatusBarUtils.getStatusBarHeight(context));
    }
}
