/*
 * Lets script code show and hide a loading dialog through the showLoading and hideLoading JS
 * methods. Either call may arrive on the JS thread, so each posts its work to the main thread,
 * where the shared dialog field is read and replaced.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.app.Dialog;

import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

@SupportJSThread
public class ActivityIndicatorModule extends MPModule {
    /**
     * Last dialog opened by showLoading, and the one hideLoading closes; read and written only
     * inside main-thread runnables.
     */
    Dialog dialog;
    public ActivityIndicatorModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "hideLoading")
    @SupportJSThreadMethod
    public void hideLoading(){
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogs.dismiss(dialog);
            }
        });
    }

    @JSMethod(methodName = "showLoading")
    @SupportJSThreadMethod
    public void showLoading(String loadingType){
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The previous dialog is closed first so that only one loading dialog is open and
                // tracked at a time.
                LoadingDialogs.dismiss(dialog);
                int theme;
                // Only the exact string "style1" selects theme 1; null or any other value falls
                // back to theme 0.
                if("style1".equals(loadingType)){
                    theme = 1;
                }else{
                    theme = 0;
                }
                // Without a context, the old dialog stays dismissed and no new one is shown.
                if(getMachContext() != null && getMachContext().getContext() != null){
                    dialog = LoadingDialogs.show(theme,getMachContext().getContext());
                }
            }
        });
    }
}
