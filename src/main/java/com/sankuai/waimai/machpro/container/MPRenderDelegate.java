package com.sankuai.waimai.machpro.container;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.bridge.JSBridgeHost;
import com.sankuai.waimai.machpro.instance.MPInstance;

/**
 * Renders a scene's bundle: loads it, makes the page instance and its JS host, runs the bundle's
 * script with the scene's data, and tears the host down with the page.
 */
public class MPRenderDelegate extends AbstractRenderDelegate {
    private JSBridgeHost jsHost;
    private boolean destroyed;

    public MPRenderDelegate(IMPScene scene) {
        this.mScene = scene;
        // The page instance exists from the start: the container hands it its scheme params before onCreate.
        this.mInstance = new MPInstance(scene);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        load();
    }

    private void load() {
        mScene.showLoadingView();
        MachBundleManager.getInstance().loadBundle(mScene.getBundleName(), 0, null, new MachBundleManager.MPBundleCallback() {
            @Override
            public void onFailure(@NonNull CacheException exception) {
                if (destroyed) {
                    return;
                }
                mScene.hideLoadingView();
                mScene.onBundleLoadFailed(exception);
                mScene.showErrorView();
            }

            @Override
            public void onSuccess(@NonNull MPBundle bundle) {
                if (!destroyed) {
                    render(bundle);
                }
            }
        });
    }

    /** The scene's data becomes the page's first props before its script runs. */
    private void render(MPBundle bundle) {
        mScene.onBundleLoadSuccess(bundle);
        mInstance.getMachContext().setBundle(bundle);
        mInstance.setCurrentData(mScene.getMachData());
        jsHost = new JSBridgeHost(mInstance.getMachContext());
        jsHost.recreate();
        if (mScene.getMachData() != null) {
            jsHost.setProps(mScene.getMachData());
        }
        jsHost.executeScript(bundle.getByteCode(), () -> mScene.hideLoadingView());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jsHost != null) {
            jsHost.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jsHost != null) {
            jsHost.setPaused(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (jsHost != null) {
            jsHost.destroy();
            jsHost = null;
        }
    }

    @Override
    public void retry() {
        mScene.hideErrorView();
        load();
    }
}
