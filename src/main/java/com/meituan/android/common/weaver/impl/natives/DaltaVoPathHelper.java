package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;

public class DaltaVoPathHelper extends PagePathHelper {

    public DaltaVoPathHelper(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public String getConfigPagePath() {
        String configPagePath = null;
        // For example, bundle name "b" gives getActivityClassName() + "/b". The bundle name is
        // used only when the activity implements IFFPPageDaltaVo and the name is non-empty.
        if (activity instanceof IFFPPageDaltaVo) {
            IFFPPageDaltaVo daltaVo = (IFFPPageDaltaVo) activity;
            String bundleName = daltaVo.getDaltaVoBundleName();
            if (!TextUtils.isEmpty(bundleName)) {
                configPagePath = getActivityClassName() + "/" + bundleName;
            }
        }
        // Falls back to the base path when no bundle path could be built.
        if (TextUtils.isEmpty(configPagePath)) {
            configPagePath = super.getConfigPagePath();
        }
        return configPagePath;
    }

    /**
     * Always true for DaltaVo pages.
     */
    @Override
    public boolean hasSpecialPagePath() {
        return true;
    }
}
