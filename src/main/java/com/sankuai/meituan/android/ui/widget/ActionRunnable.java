package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;
import android.widget.TextView;

import androidx.camera.camera2.internal.s0;

import com.dianping.monitor.MonitorUtils;
import com.dianping.nvnetwork.StringUtil;
import com.sankuai.sailor.oversea.im.constant.ImConstants;
import com.sankuai.waimai.mach.manager_new.config.UpdateChecker;
import com.sankuai.waimai.machpro.component.swiper_v2.CarouselPager;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.InputPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Runnable that performs one of several unrelated actions on target, chosen by type. Target must
 * be of the class that type expects, or run() throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs on the target object
    public final int type;
    public final Object target;

    public ActionRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        TextView textView = null;
        Object obj = this.target;
        switch (this.type) {
            case 0:
                // Type 0: target is a ViewAttachListener, posted after its snackbar's view is
                // attached.
                Snackbar snackbar = ((ViewAttachListener) obj).snackbar;
                Handler handler = Snackbar.handler;
                snackbar.onViewAttached();
                return;
            case 1:
                try {
                    // Type 1: target is a list of file paths. Empty paths and missing files are
                    // skipped, and the result of delete() is ignored. Any exception stops the loop
                    // and is only logged.
                    for (String path : (ArrayList<String>) obj) {
                        if (!StringUtil.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    String tag = ImConstants.TAG;
                    Utils.Logger.logException("SailorImSdk", "deleteCompressedImage ", e);
                }
                return;
            case 2:
                ((UpdateChecker) obj).checkUpdate(null);
                return;
            case 3:
                CarouselPager carouselPager = (CarouselPager) obj;
                try {
                    // Type 3: alignment type 1 scrolls by the pager's offset at once. Any other
                    // alignment makes a one-pixel smooth scroll along the layout orientation,
                    // where 0 is horizontal.
                    if (carouselPager.getAlignmentType() == 1) {
                        if (carouselPager.layoutManager.getOrientation() == 0) {
                            int offset = carouselPager.offset;
                            int dx = MonitorUtils.isNetworkReady() ? -carouselPager.offset : offset;
                            carouselPager.recyclerView.scrollBy(dx, 0);
                        } else {
                            carouselPager.recyclerView.scrollBy(0, carouselPager.offset);
                        }
                    } else if (carouselPager.layoutManager.getOrientation() == 0) {
                        carouselPager.recyclerView.smoothScrollBy(1, 0);
                    } else {
                        carouselPager.recyclerView.smoothScrollBy(0, 1);
                    }
                    return;
                } catch (Exception e) {
                    // Errors while scrolling are logged and swallowed, not rethrown.
                    s0.c(e, new StringBuilder("Swiper | setCurrentItemInternal | "));
                    return;
                }
            // Every type other than 0 to 3 lands here and casts target to DefaultSendPanelAdapter.
            default:
                DefaultSendPanelAdapter defaultSendPanelAdapter = (DefaultSendPanelAdapter) obj;
                SessionFragment sessionFragment = SessionHelper.findSessionFragment(defaultSendPanelAdapter.sessionKey);
                // Stays true when no session fragment or send panel is found, so the adapter's own
                // views are toggled.
                boolean useDefaultViews = true;
                if (sessionFragment != null) {
                    // Mode 2 means sending is disabled.
                    boolean enabled = defaultSendPanelAdapter.mode != 2;
                    sessionFragment.updateSendPanelState(defaultSendPanelAdapter.inputText, enabled);
                    if (sessionFragment.getSendPanel() != null) {
                        useDefaultViews = sessionFragment.getSendPanel().isDefaultMode();
                    }
                }
                // Mode 2 hides the primary view, shows the secondary one, and fills the input with
                // inputText. When inputText is null, the default can-not-send string is used. Mode
                // 1 reverses the visibility. Other modes only update the session fragment.
                if (defaultSendPanelAdapter.mode == 2) {
                    if (useDefaultViews) {
                        textView = defaultSendPanelAdapter.inputView;
                        ViewUtils.setVisibility(8, defaultSendPanelAdapter.primaryView);
                        ViewUtils.setVisibility(0, defaultSendPanelAdapter.secondaryView);
                    } else {
                        Plugin plugin = defaultSendPanelAdapter.plugin;
                        if (plugin instanceof InputPlugin) {
                            textView = ((InputPlugin) plugin).getEditText();
                        }
                    }
                    if (textView != null) {
                        String str = defaultSendPanelAdapter.inputText;
                        if (str != null) {
                            textView.setText(str);
                        } else {
                            textView.setText(StringResourceIds.xm_sdk_default_can_not_send);
                        }
                    }
                } else if (defaultSendPanelAdapter.mode == 1 && useDefaultViews) {
                    ViewUtils.setVisibility(0, defaultSendPanelAdapter.primaryView);
                    ViewUtils.setVisibility(8, defaultSendPanelAdapter.secondaryView);
                }
                return;
        }
    }
}
