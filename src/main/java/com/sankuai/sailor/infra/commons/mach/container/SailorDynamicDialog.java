/*
 * Hosts a script-rendered view in a dialog: onCreate inflates the container layout, makes the
 * window transparent, wraps the layout's FrameLayout in a DynamicDialogContainer, attaches the
 * close-event and error listeners, and starts rendering. Back key presses go to the script's
 * back-press module first, and onStop detaches both listeners. The container, the event listener
 * and the error listener each hold a reference back to this dialog and can dismiss it.
 */
package com.sankuai.sailor.infra.commons.mach.container;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;

/**
 * Dialog that hosts a DaltaVo view in a transparent window with no dimming. The script closes it
 * with a "close" event, and a bundle-load failure or JS error also dismisses it.
 */
public class SailorDynamicDialog extends Dialog {
    /**
     * Assigned in onCreate; onKeyUp and onStop read viewContainer, so they rely on onCreate having
     * run first.
     */
    public FrameLayout dynamicContainer;
    public DynamicDialogContainer viewContainer;
    public DialogEventListener eventListener;
    public DialogErrorListener errorListener;

    public static final int DEFAULT_FLAG = 0;

    protected SailorDynamicDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // default behavior
        setCancelable(false);

        // The layout must be set before findViewById below, which looks up fl_dynamic_container
        // inside it.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutResources.layout_dynamic_container);

        // hide background
        Window window = getWindow();
        // If getWindow returns null the window styling is skipped and the rest of setup still
        // runs.
        if (window != null) {
            window.setDimAmount(0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        dynamicContainer = findViewById(ViewIds.fl_dynamic_container);
        viewContainer = new DynamicDialogContainer(this, dynamicContainer);

        eventListener = new DialogEventListener(this);
        errorListener = new DialogErrorListener(this);
        // Listeners are attached before render(null) so a close event or JS error raised during
        // the first render reaches them.
        viewContainer.getRenderDelegate().addJSEventListener(eventListener);
        viewContainer.getRenderDelegate().addRenderListener(errorListener);

        viewContainer.render(null);
    }

    @Override
    public final boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The key is consumed (true) only when the script's BackPressModule exists and reports it
        // handled the press; otherwise the default Dialog handling runs.
        if (keyCode == event.KEYCODE_BACK && viewContainer.getRenderDelegate() != null) {
            MPModule module = viewContainer.getRenderDelegate().getModule("BackPressModule");
            if (module instanceof MPBackPressModule
                    && ((MPBackPressModule) module).onBackPress()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaching on stop keeps the render delegate from calling back into this dialog after it
        // has stopped.
        viewContainer.getRenderDelegate().removeJSEventListener(eventListener);
        viewContainer.getRenderDelegate().removeRenderListener(errorListener);
    }
}
