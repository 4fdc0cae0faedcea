/*
 * Adds a toggleable image to an MtListItem and keeps the checked state only in the ImageView's own
 * selected flag. addExtensionView must run before isSelected, setSelected, toggleState or
 * onClickArea, because each of them uses the image view it creates. With AREA_ALL, onClick toggles
 * the state. With AREA_ONLYEXTENSION, the image gets the toggling listener itself and onClick only
 * returns true. Every call to setSelected is reported to the optional OnStateChangeListener. The
 * item's right arrow is hidden while the image is attached and restored on removal.
 */
package com.meituan.android.common.ui.listview.extension;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.listview.MtListItem;
import com.meituan.android.common.ui.utils.UIUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class MtListItemRadioButtonExtension extends BaseMtListItemExtension {

    /**
     * Changed only through onClickArea, which ignores values other than the two area constants.
     */
    protected int clickArea = AREA_ALL;

    /**
     * -1 means no custom drawable, and addExtensionView then falls back to the library's
     * selected-circle drawable.
     */
    @DrawableRes
    protected int drawableId = -1;

    /**
     * When true, the image goes in at child index 0 with 12dp padding on its right. When false, it
     * is appended with 12dp padding on its left.
     */
    protected boolean onLeft;

    protected ImageView imageView;
    /**
     * Holds the arrow visibility captured at attach time, so removeExtensionView can put it back.
     */
    private boolean hasRightArrow = false;

    protected OnStateChangeListener onStateChangeListener;

    @Override
    public boolean onClick(View v) {
        // For AREA_ALL the shared listener toggles the state and false is returned. In the other
        // area nothing toggles here and true is returned, because the image view handles its own
        // clicks.
        boolean ret = false;
        if (clickArea == AREA_ALL) {
            onClickListener.onClick(v);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are always answered with true and cause no other action.
        return true;
    }

    @Override
    public void addExtensionView(MtListItem mtListItem) {
        Context context = mtListItem.getContext();

        imageView = new ImageView(context);

        // The image is 34dp wide and fills the item's height.
        int width = UIUtil.dip2px(context, 34);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setImageResource(drawableId == -1 ?
                R.drawable.commonui_circle_checked_button_selected : drawableId);

        if (onLeft) {
            imageView.setPadding(0, 0, UIUtil.dip2px(context, 12), 0);
            mtListItem.addView(imageView, 0, layoutParams);
        } else {
            imageView.setPadding(UIUtil.dip2px(context, 12), 0, 0, 0);
            mtListItem.addView(imageView, layoutParams);
        }
        // The arrow state must be read before it is hidden on the next step, or removal would
        // restore a hidden arrow.
        hasRightArrow = mtListItem.isShowRightArrow();
        mtListItem.showRightArrow(false);
        mtListItem.setOnClickListener();
    }

    @Override
    public void removeExtensionView(MtListItem mtListItem) {
        // The arrow is restored to the visibility saved in addExtensionView, not simply shown.
        mtListItem.removeView(imageView);
        mtListItem.showRightArrow(hasRightArrow);
    }

    @Override
    public View getExtensionView() {
        return imageView;
    }

    public boolean isSelected() {
        return imageView.isSelected();
    }

    /**
     * The same listener instance serves both paths: onClick calls it for AREA_ALL, and onClickArea
     * registers it on the image for AREA_ONLYEXTENSION. AopHelper is told about the click before
     * the state flips.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AopHelper.onViewClicked(v);
            toggleState();
        }

    };

    /**
     * Flips the current flag; for example, selected true leads to setSelected(false), and the
     * listener receives false.
     */
    public void toggleState() {
        setSelected(!isSelected());
    }

    public void setSelected(boolean isCheck) {
        // The listener is notified on every call, even when the value does not change.
        imageView.setSelected(isCheck);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(this, isCheck);
        }
    }

    /**
     * customize click listener
     * <p/>
     * {@link MtListItemRadioButtonExtension#AREA_ALL}
     * {@link MtListItemRadioButtonExtension#AREA_ONLYEXTENSION}
     */
    public void onClickArea(int area) {
        // AREA_ALL removes the image's own listener so that clicks reach only the item path; any
        // unknown value leaves both field and listener untouched.
        if (area == AREA_ALL) {
            clickArea = area;
            imageView.setOnClickListener(null);
        } else if (area == AREA_ONLYEXTENSION) {
            clickArea = area;
            imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Receives the extension that changed and its new checked value.
     */
    public interface OnStateChangeListener {

        void onStateChanged(BaseMtListItemExtension extension, boolean isChecked);

    }

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Uses the default drawable and puts the image on the right.
     */
    public MtListItemRadioButtonExtension() {}

    public MtListItemRadioButtonExtension(boolean onLeft) {
        this.onLeft = onLeft;
    }

    public MtListItemRadioButtonExtension(@DrawableRes int drawableId, boolean onLeft) {
        this.drawableId = drawableId;
        this.onLeft = onLeft;
    }
}
