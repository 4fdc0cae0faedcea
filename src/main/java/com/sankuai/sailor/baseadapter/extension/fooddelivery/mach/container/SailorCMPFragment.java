/*
 * Extends the base Mach Pro fragment with white-screen checking and dialog tracking. onCreate
 * starts a WhiteScreenUtils check for this fragment. When a render delegate exists, it also
 * installs a modal listener, so each dialog the bundle opens is registered with DialogTracker and
 * ToastUtil2 while shown and unregistered when closed. A failed bundle load is reported to
 * WhiteScreenUtils by bundle name, and onDestroy releases that shared helper.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.machpro.adapter.ModalLifeCycleListener;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.touchmatrix.views.DialogTracker;
import com.dianping.codelog.Utils.SailorUtils;

public class SailorCMPFragment extends SailorMPFragment {

    @Override
    public void onBundleLoadFailed(CacheException error) {
        super.onBundleLoadFailed(error);
        // Runs after the parent's own failure handling, passing the name of the bundle that
        // failed.
        WhiteScreenUtils.getInstance().onBundleLoadError(getBundleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractRenderDelegate delegate = getRenderDelegate();
        // Without a render delegate no modal listener is installed, so dialogs from this fragment
        // are not tracked.
        if (delegate != null) {
            delegate.setModalLifeCycleListener(new ModalLifeCycleListener() {
                @Override
                public final void onModalShow(Dialog dialog) {
                    if (dialog != null) {
                        DialogTracker.getInstance().registerDialog(dialog);
                        // Each window registered here is unregistered in onModalClose, so the two
                        // calls must stay paired.
                        ToastUtil2.registerDialogWindow(dialog.getWindow());
                        String bundleName = getBundleName();
                        SailorUtils.logWarnWithTagCopy("SailorMPFragment", "registerDialogWindow window=" + dialog.getWindow() + " bundle=" + bundleName);
                    }
                }

                @Override
                public final void onModalClose(Dialog dialog) {
                    DialogTracker.getInstance().unregisterDialog(dialog);
                    ToastUtil2.unregisterDialogWindow(dialog.getWindow());
                    String bundleName = getBundleName();
                    SailorUtils.logWarnWithTagCopy("SailorMPFragment", "unRegisterDialogWindow window=" + dialog.getWindow() + " bundle=" + bundleName);
                }
            });
        }
        WhiteScreenUtils.getInstance().startCheckForFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with startCheckForFragment in onCreate; the helper is a singleton, so this release
        // affects it globally.
        WhiteScreenUtils.getInstance().release();
    }
}
