/*
 * Hosts a render delegate inside an activity's FrameLayout and acts as its scene, giving it the
 * bundle name, loaded bundle, data and root view. Construction creates an MPRenderDelegate bound
 * to this container, picks the view that content goes into, and registers lifecycle callbacks that
 * forward resume, stop and destroy to the delegate. Callers then pass data to render(). The bundle
 * is recorded only when the load-success callback fires.
 */
package com.sankuai.waimai.daltavo.container;

import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.IMPScene;
import com.sankuai.waimai.machpro.container.ITestEnv;
import com.sankuai.waimai.machpro.container.MPRenderDelegate;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.base.SingleActivityLifecycleCallbacks;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.machpro.util.DaltaVoUtils;

import java.util.Map;

public class MPViewContainer implements IMPScene, ITestEnv {
    private String mBundleName;
    private MachMap mMachData;
    private MPBundle mBundle;
    private Activity mActivity;
    private FrameLayout mRootView;
    private FrameLayout mContainerView;
    private AbstractRenderDelegate mRenderDelegate;
    /**
     * Only the four-argument constructor sets this; the other constructor leaves it false.
     * needComparePresetVersion() returns it.
     */
    private boolean usePresetBundleIfVersionHigher;
    /**
     * Forwards the bound activity's lifecycle events to the render delegate, and skips them while
     * the delegate is null.
     */
    private SingleActivityLifecycleCallbacks mLifecycleCallbacks = new SingleActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed() {
            if (mRenderDelegate != null) {
                mRenderDelegate.onResume();
            }
        }

        @Override
        public void onActivityStopped() {
            if (mRenderDelegate != null) {
                mRenderDelegate.onStop();
            }
        }

        @Override
        public void onActivityDestroyed() {
            // The base callback runs before the delegate is destroyed.
            super.onActivityDestroyed();
            if (mRenderDelegate != null) {
                mRenderDelegate.onDestroy();
            }
        }
    };

    public MPViewContainer(Activity activity, String bundleName, boolean isUsePresetBundle, FrameLayout parentView) {
        this.usePresetBundleIfVersionHigher = isUsePresetBundle;
        init(activity, bundleName, parentView);
    }

    public MPViewContainer(Activity activity, String bundleName, FrameLayout parentView) {
        init(activity, bundleName, parentView);
    }

    private void init(Activity activity, String bundleName, FrameLayout parentView) {
        mActivity = activity;
        mRootView = parentView;
        mBundleName = bundleName;
        // The delegate is created before mContainerView is set, so getRootView() returns null if
        // it is called while MPRenderDelegate is being constructed.
        initRenderDelegate();
        boolean inspectorEnable = DaltaVoManager.getInstance().getConfig().inspectorEnabled;
        // With the inspector enabled, content goes into a new child layout that fills parentView,
        // and the debug reporter is bound to parentView itself. Otherwise parentView is used
        // directly as the content view.
        if (inspectorEnable) {
            mContainerView = new FrameLayout(mActivity);
            mRootView.addView(mContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            MPDebugReporter.bindTestEnv(this, mRootView, mBundleName);
        } else {
            mContainerView = mRootView;
        }
        // The callbacks are bound to this activity before they are registered on the application.
        mLifecycleCallbacks.setActivity(mActivity);
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    private void initRenderDelegate() {
        DaltaVoManager.getInstance().getConfig().getClass();
        mRenderDelegate = new MPRenderDelegate(this);
    }

    @Override
    public MachMap getMachData() {
        return mMachData;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void onJSError(Throwable error) {
        // mBundle stays null until onBundleLoadSuccess runs, so an error raised before a
        // successful load is formatted without a bundle.
        String log = DaltaVoUtils.formatJsError(error, mBundle, null);
        DaltaVoManager.getInstance().getConfig().getClass();
        LogUtils2.logMessage(log);
    }

    @Override
    public void onSubBundleLoadSuccess(MPBundle bundle) {

    }

    @Override
    public void onSubBundleLoadFailed(String bundleName, CacheException e) {

    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void onBundleLoadFailed(CacheException e) {

    }

    /**
     * The data is stored before onCreate, so getMachData() already returns it when the delegate
     * starts. Calling render again replaces the data and runs onCreate again.
     */
    public void render(MachMap data) {
        mMachData = data;
        mRenderDelegate.onCreate();
    }

    @Override
    public String getBiz() {
        return ConvertUtils.getBizName(mBundleName);
    }

    @Override
    public boolean isJsThread() {
        // The check passes the current bundle, which is null until a load succeeds.
        return mRenderDelegate.mInstance.isJsThread(getBundle());
    }

    @Override
    public void reload() {

    }

    @Override
    public Context getSceneContext() {
        return mActivity;
    }

    /**
     * Returns the content view chosen in init; it is a child of the parent only when the inspector
     * is enabled.
     */
    @Override
    public FrameLayout getRootView() {
        return mContainerView;
    }

    public AbstractRenderDelegate getRenderDelegate() {
        return mRenderDelegate;
    }

    @Override
    public MPBundle getBundle() {
        return mBundle;
    }

    @Override
    public String getBundleName() {
        return mBundleName;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public Map<String, MPBundle> getSubBundleMap() {
        return null;
    }

    public boolean needComparePresetVersion() {
        return usePresetBundleIfVersionHigher;
    }
}
