/*
 * Defines what a hosting page supplies to the render delegate: bundle and sub-bundle load
 * outcomes, loading and error view toggles, the root view, data, names and context, JS errors and
 * reload. The delegate uses getSceneContext for broadcast registration and reload for reloadPage.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;

public interface IMPScene {
    void onBundleLoadSuccess(MPBundle bundle);

    void onBundleLoadFailed(CacheException mpException);

    void onSubBundleLoadFailed(String bundleName, CacheException mpException);

    void onSubBundleLoadSuccess(MPBundle bundle);

    void showLoadingView();

    void hideLoadingView();




    void showErrorView();

    void hideErrorView();

    FrameLayout getRootView();

    MachMap getMachData();

    String getBundleName();

    String getBiz();

    Context getSceneContext();

    void onJSError(Throwable throwable);

    void reload();
}
