/*
 * Replaces a set of view managers and the ImageLoader native module for the React host.
 * createViewManagers builds a new list on each call, and the image manager inside it is tuned by
 * four values read from MRNConfig2. getModule creates a module only for the name "ImageLoader".
 * getReactModuleInfoProvider declares only ImageLoaderModule, which keeps the metadata in step
 * with the one module that getModule can produce.
 */
package com.meituan.android.mrn.shell;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.d;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.image.ImageLoaderModule;
import com.facebook.react.r;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.image.RCTImageManager;
import com.facebook.react.views.text.glidesupport.GlideBasedReactTextInlineImageViewManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshView;
import com.meituan.android.mrn.config.MRNConfig2;
import com.reactnativecommunity.art.ARTRenderableViewManager;
import com.reactnativecommunity.art.ARTSurfaceViewManager;

import java.util.ArrayList;
import java.util.List;

public final class MRNReplaceReactPackage extends r {
    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The managers are added in a fixed order: four ART managers, then the inline image
        // manager, the image manager, and the pull-refresh manager.
        List arrayList = new ArrayList();
        arrayList.add(ARTRenderableViewManager.createARTGroupViewManager());
        arrayList.add(ARTRenderableViewManager.createARTShapeViewManager());
        arrayList.add(ARTRenderableViewManager.createARTTextViewManager());
        arrayList.add(new ARTSurfaceViewManager());
        arrayList.add(new GlideBasedReactTextInlineImageViewManager(reactApplicationContext));
        // The getInstance results are thrown away because every value below is read through a
        // static getter. The calls stay in place so each read is preceded by getInstance.
        MRNConfig2.getInstance();
        boolean flagEnabled = MRNConfig2.isImageManagerFlagEnabled();
        MRNConfig2.getInstance();
        float factor = MRNConfig2.getImageManagerFactor();
        MRNConfig2.getInstance();
        boolean secondFlagEnabled = MRNConfig2.isImageManagerSecondFlagEnabled();
        MRNConfig2.getInstance();
        // The image manager receives the context, the first flag, the float factor, the second
        // flag and the third flag, in that order. All of them are read fresh from MRNConfig2 on
        // each createViewManagers call.
        arrayList.add(new RCTImageManager(reactApplicationContext, flagEnabled, factor, secondFlagEnabled, MRNConfig2.isImageManagerThirdFlagEnabled()));
        // This anonymous subclass changes only view creation. It calls d.i() before the parent
        // creates each PullRefreshView.
        arrayList.add(new PullRefreshManager() {
            @Override
            public PullRefreshView createViewInstance(ThemedReactContext themedReactContext) {
                d.i();
                return super.createViewInstance(themedReactContext);
            }
        });
        return arrayList;
    }

    @Override
    public final NativeModule getModule(String str, ReactApplicationContext reactApplicationContext) {
        // Any name except "ImageLoader" gives null. A null name throws NullPointerException,
        // because equals is called on the argument itself.
        if (!str.equals("ImageLoader")) {
            return null;
        }
        return new ImageLoaderModule(reactApplicationContext);
    }

    @Override
    public final ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Lists only ImageLoaderModule, the single module that getModule returns.
        return DataServiceUtils.createModuleInfoProvider(new Class[]{ImageLoaderModule.class});
    }
}
