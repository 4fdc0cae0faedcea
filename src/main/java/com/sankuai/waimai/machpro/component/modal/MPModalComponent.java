package com.sankuai.waimai.machpro.component.modal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "modal" tag: its content shows in a full-screen dialog of its own while the "visible"
 * attribute is true. Closing by the back key sends "close" to JS; listeners hear every show and
 * close.
 */
public class MPModalComponent extends ViewComponent {
    private final List<ModalListener> modalListeners = new ArrayList<>();
    private MPDialog dialog;

    public MPModalComponent(MPContext context) {
        super(context);
        context.getModalComponents().add(this);
    }

    public void addModalLifeCycleListener(ModalListener listener) {
        if (listener != null && !modalListeners.contains(listener)) {
            modalListeners.add(listener);
        }
    }

    public void removeModalLifeCycleListener(ModalListener listener) {
        modalListeners.remove(listener);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("visible".equals(key)) {
            if (ConvertUtils.toBoolean(value)) {
                show();
            } else {
                dismiss();
            }
        } else {
            super.updateAttribute(key, value);
        }
    }

    private void show() {
        if (dialog == null) {
            dialog = new MPDialog(mMachContext.getContext());
            if (getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getView().getParent()).removeView(getView());
            }
            dialog.setContentView(getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setOnCancelListener(d -> {
                dispatchEvent("close", null);
                for (ModalListener listener : listeners()) {
                    listener.onModalClose(dialog);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
            for (ModalListener listener : listeners()) {
                listener.onModalShow(dialog);
            }
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            for (ModalListener listener : listeners()) {
                listener.onModalClose(dialog);
            }
        }
    }

    /** The component's own listeners, then the page's (set by its host). */
    private List<ModalListener> listeners() {
        List<ModalListener> all = new ArrayList<>(modalListeners);
        if (mMachContext.getInstance() != null && mMachContext.getInstance().getModalLifeCycleListener() != null) {
            all.add(mMachContext.getInstance().getModalLifeCycleListener());
        }
        return all;
    }

    @Override
    public void onDestroy() {
        dismiss();
        mMachContext.getModalComponents().remove(this);
        super.onDestroy();
    }

    /** A borderless full-screen dialog with a clear background; the content draws its own. */
    public static class MPDialog extends Dialog {
        public MPDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
