/*
 * Makes a pop view react to its bundle load result. A failure is logged with the holder's bundle
 * name and then destroys the holder, which removes the popup from the screen. A success is only
 * logged.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.daltavo.container.MPViewContainer;

/*
Mach Pro 容器，bundle 加载失败时关闭弹出视图
 */
public final class PopViewContainer extends MPViewContainer {

    public final PopViewHolder popView;

    public PopViewContainer(PopViewHolder view, Activity context, String bundleName, FrameLayout parentViewGroup) {
        super(context, bundleName, parentViewGroup);
        this.popView = view;
    }

    @Override
    public final void onBundleLoadFailed(CacheException e) {
        // The superclass handles the failure first, and logging comes before destroy, so teardown
        // is the last step.
        super.onBundleLoadFailed(e);
        SailorUtils.logWarnFormattedThrowable("PopViewRender", "首页头部容器加载异常，bundleName: {0}", e, popView.bundleName);
        popView.destroy();
    }

    @Override
    public final void onBundleLoadSuccess(MPBundle mpBundle) {
        super.onBundleLoadSuccess(mpBundle);
        SailorUtils.logWarnFormattedWithTag("PopViewRender", "首页头部容器加载成功，bundleName: {0}", popView.bundleName);
    }
}
