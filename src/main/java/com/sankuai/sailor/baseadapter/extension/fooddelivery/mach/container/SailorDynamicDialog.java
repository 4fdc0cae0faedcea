/*
 * Hosts a Mach Pro render inside a dialog with a transparent, undimmed window. onCreate inflates
 * the layout with window insets, wraps the FrameLayout in a DynamicDialogContainer, attaches
 * JS-event, render and modal listeners to its render delegate, and only then starts rendering.
 * dismissWithDestroy removes those listeners, queues the delegate's destruction on the container
 * and dismisses. The back key goes first to the bundle's BackPressModule and falls through to
 * InputEditorPlugin2 and default handling only when that module does not consume it.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.util.NetUtils;

public class SailorDynamicDialog extends Dialog {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created in onCreate; dismissWithDestroy and onKeyUp dereference it, so they must not run
     * before the dialog has been created.
     */
    public DynamicDialogContainer renderer;
    public DynamicDialogEventListener jsEventListener;
    public DynamicDialogErrorListener renderListener;
    public FrameLayout container;

    protected SailorDynamicDialog(Context context) {
        super(context);
    }

    /**
     * Listeners are removed first so no JS or render callback reaches this dialog during teardown.
     * The delegate's onDestroy is posted to the container, so it runs on a later main-thread pass,
     * after the dismiss below.
     */
    public final void dismissWithDestroy() {
        if (renderer.getRenderDelegate() != null) {
            renderer.getRenderDelegate().removeJSEventListener(jsEventListener);
            renderer.getRenderDelegate().removeRenderListener(renderListener);
            if (container != null) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        renderer.getRenderDelegate().onDestroy();
                    }
                });
            }
        }
        SailorDynamicDialog.this.dismiss();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable, so the back key never closes the dialog by itself and onKeyUp alone
        // decides what back does.
        setCancelable(false);
        WindowInsetsHelper.setDialogContentViewWithInsets(SailorDynamicDialog.this, Layout2.layout_dynamic_container);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Zero dim and a fully transparent background leave the screen underneath visible
            // around the rendered content.
            dialogWindow.setDimAmount(0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }

        // 构建
        container = findViewById(Id.fl_dynamic_container);
        renderer = new DynamicDialogContainer(this, container);
        jsEventListener = new DynamicDialogEventListener(this);
        renderListener = new DynamicDialogErrorListener(this);

        renderer.getRenderDelegate().addJSEventListener(jsEventListener);
        renderer.getRenderDelegate().addRenderListener(renderListener);
        // Listeners are attached before render(null) so errors and events raised during the first
        // render still reach them.
        renderer.getRenderDelegate().setModalLifeCycleListener(new ModalWindowListener());
        renderer.render(null);
        SailorUtils.logWarnFormattedWithTag("SailorDynamicDialog", "开始渲染MachPro动态弹窗, bundleName: {0}", new Object[]{null});
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && renderer.getRenderDelegate() != null) {
            MPModule moduleObj = renderer.getRenderDelegate().getModule("BackPressModule");
            if (moduleObj instanceof MPBackPressModule && ((MPBackPressModule) moduleObj).onBackPress()) {
                eventConsumed = true;
            }
        }
        if (eventConsumed) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputEditorPlugin2.getInstance().closeDialog(NetUtils.intOrZero(DEFAULT_FLAG), null);
        }
        return super.onKeyUp(keyCode, event);
    }
}
