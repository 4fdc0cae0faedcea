package com.sankuai.waimai.machpro.component.keyborad;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import com.facebook.yoga.YogaFlexDirection;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

/**
 * Popup-hosted view component. The PopupWindow exists only after createView, so every use of it
 * checks for null first.
 */
public class KeyboardPopupView extends ViewComponent {

    public PopupWindow popupWindow;
    public int contentSize;

    public KeyboardPopupView(MPContext machContext) {
        super(machContext);
    }

    /**
     * The result is cached once it is non-zero. A computed zero is recomputed on every call. In
     * the row case it takes the largest value, e.g. 40 and 60 give 60. Otherwise it sums them, so
     * 40 and 60 give 100.
     */
    public final int getContentSize() {
        if (contentSize == 0 && mYogaNode != null) {
            if (mYogaNode.getFlexDirection().b() == YogaFlexDirection.ROW.b()) {
                //横向排布
                for (int i = 0; i < mYogaNode.getChildCount(); i++) {
                    contentSize = (int) Math.max(mYogaNode.getChildAt(i).getHeight().value, contentSize);
                }
            } else {
                //竖向排布
                for (int i = 0; i < mYogaNode.getChildCount(); i++) {
                    contentSize += mYogaNode.getChildAt(i).getHeight().value;
                }
            }
        }
        return contentSize;
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public final void onAttachToParent() {
        super.onAttachToParent();
        if (popupWindow != null) {
            // Color 0 is fully transparent, so only the content view is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(ScreenUtils.getRealWidth());
            popupWindow.setContentView(getView());
        }
    }

    @Override
    public final void onDetachFromParent() {
        super.onDetachFromParent();
        // Dismisses only a showing popup, so detaching before it is shown does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void updateAttribute(String key, Object value) {
        super.updateAttribute(key, value);
        // Every attribute update overwrites the cached size, which then skips the loop in
        // getContentSize unless the value is zero.
        contentSize = (int) mYogaNode.getHeight().value;
    }

    @Override
    public final MPContainerLayout createView() {
        popupWindow = new PopupWindow(mMachContext.getContext());
        return new MPContainerLayout(mMachContext.getContext(), mYogaNode);
    }
}
