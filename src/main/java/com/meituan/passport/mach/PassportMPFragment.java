/*
 * Fragment form of the passport page container, built on MPBaseFragment. It installs a no-op modal
 * listener on create and removes it on destroy. Hide and show changes become page disappear and
 * appear events sent to the render delegate. While the fragment is hidden, onResume and onStop
 * call superResume and superStop instead of the normal lifecycle calls. The load-failure and
 * JS-error overrides forward unchanged to the base class.
 */
package com.meituan.passport.mach;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPBaseFragment;

public class PassportMPFragment extends MPBaseFragment {
    @Override
    public final void onBundleLoadFailed(CacheException exception) {
        super.onBundleLoadFailed(exception);
    }

    @Override
    public final void onSubBundleLoadFailed(String subBundleName, CacheException exception) {
        super.onSubBundleLoadFailed(subBundleName, exception);
    }

    @Override
    public final void onJSError(Throwable error) {
        super.onJSError(error);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(new EmptyModalListener());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(null);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getRenderDelegate() != null) {
                // Events go in will-then-did order; showing the fragment sends the matching appear
                // pair below.
                getRenderDelegate().sendEvent("pageWillDisappear", null);
                getRenderDelegate().sendEvent("pageDidDisappear", null);
            }
        } else {
            if (getRenderDelegate() != null) {
                getRenderDelegate().sendEvent("pageWillAppear", null);
                getRenderDelegate().sendEvent("pageDidAppear", null);
            }
        }
    }

    @Override
    public final void onResume() {
        // A hidden fragment skips super.onResume and calls superResume; onStop makes the same
        // split, so the two stay paired.
        if (!isHidden()) {
            super.onResume();
        } else {
            superResume();
        }
    }

    @Override
    public final void onStop() {
        if (!isHidden()) {
            super.onStop();
        } else {
            superStop();
        }
    }

    /**
     * Same empty listener as in PassportMPActivity: modal show and close are ignored.
     */
    private static final class EmptyModalListener implements ModalListener {
        @Override
        public final void onModalShow(Dialog dialog) {
        }

        @Override
        public final void onModalClose(Dialog dialog) {
        }
    }
}
