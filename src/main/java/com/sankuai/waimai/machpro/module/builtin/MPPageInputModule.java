/*
 * Lets JS set how the host Activity's window adjusts for the soft keyboard. Modes 1 to 4 map to
 * Android's resize, pan, nothing and unspecified adjust flags.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPPageInputModule extends MPModule {

    private Window mWindow;

    /**
     * The module's own numbering for JS, not Android's flag values; setInputMode translates each
     * one.
     */
    public interface InputMode {
        int SOFT_INPUT_ADJUST_RESIZE = 1;
        int SOFT_INPUT_ADJUST_PAN = 2;
        int SOFT_INPUT_ADJUST_NOTHING = 3;
        int SOFT_INPUT_ADJUST_UNSPECIFIED = 4;
    }

    public MPPageInputModule(MPContext mpContext) {
        super(mpContext);
        Context context = mpContext.getContext();
        if (context instanceof Activity) {
            mWindow = ((Activity) context).getWindow();
        }
    }

    @JSMethod(methodName = "setInputMode")
    public void setInputMode(int mode) {
        // No Activity window was found at construction, so the call does nothing.
        if (mWindow == null) {
            return;
        }

        // Values outside 1 to 4 are ignored. Each case passes only an adjust flag to
        // setSoftInputMode, which replaces the window's whole soft input mode, so any state bits
        // set earlier are cleared.
        switch (mode) {
            case InputMode.SOFT_INPUT_ADJUST_RESIZE:
                mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case InputMode.SOFT_INPUT_ADJUST_PAN:
                mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            case InputMode.SOFT_INPUT_ADJUST_NOTHING:
                mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
            case InputMode.SOFT_INPUT_ADJUST_UNSPECIFIED:
                mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                break;
        }
    }
}
