/*
 * Toolbar that applies navPaddingLeft and navPaddingRight from XML to its navigation button and
 * title, and with navUseTitle makes the title act as the navigation target. Both child views are
 * read from Toolbar's private fields by reflection. addView, setNavigationIcon and setTitle clear
 * paddingApplied, and the next onMeasure then sets the paddings once and measures again.
 */
package com.sankuai.android.spawn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sankuai.android.spawn.ToolbarAttrs;

import java.lang.reflect.Field;

public class MtToolbar extends Toolbar {

    /**
     * Cached after the first successful lookup and shared by all instances; if a lookup fails the
     * field stays null and is retried on the next call.
     */
    public static Field navButtonField;
    public static Field titleViewField;

    /**
     * -1 means the attribute was not set; both values must be 0 or more for onMeasure to apply any
     * padding.
     */
    public int navPaddingLeft;
    public int navPaddingRight;
    public boolean navUseTitle;

    public View.OnClickListener navClickListener;

    /**
     * Cleared whenever children, icon or title change, so the next measure pass redoes the
     * paddings.
     */
    public boolean paddingApplied;
    public boolean titleConfigured;

    public MtToolbar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MtToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MtToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ToolbarAttrs.MtToolbar, defStyle, 0);
        navPaddingLeft = typedArray.getDimensionPixelSize(ToolbarAttrs.MtToolbar_navPaddingLeft, -1);
        navPaddingRight = typedArray.getDimensionPixelSize(ToolbarAttrs.MtToolbar_navPaddingRight, -1);
        navUseTitle = typedArray.getBoolean(ToolbarAttrs.MtToolbar_navUseTitle, false);
        typedArray.recycle();
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Runs at most once per toolbar, and the title only gets the listener stored at that
        // moment, so a listener set after the title view is added does not reach the title.
        if (navUseTitle && !titleConfigured) {
            // make title click-able
            TextView titleTv = getTitleView();
            if (titleTv != null) {
                ViewGroup.LayoutParams lp = titleTv.getLayoutParams();
                // Full height with vertical centering makes the title's clickable area as tall as
                // the toolbar.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                titleTv.setLayoutParams(lp);
                titleTv.setGravity(Gravity.CENTER_VERTICAL);
                titleTv.setOnClickListener(navClickListener);
                titleConfigured = true;
            }
        }
        // force reapply padding after new view added
        paddingApplied = false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The flag is set before the work, so even when reflection finds neither view the pass
        // does not repeat until something clears the flag.
        if (!paddingApplied && navPaddingLeft >= 0 && navPaddingRight >= 0) {
            paddingApplied = true;
            TextView titleTv = getTitleView();
            ImageButton btn = getNavButton();
            // A view measured at zero width counts as absent.
            boolean hasTitle = titleTv != null && titleTv.getMeasuredWidth() > 0;
            boolean hasBtn = btn != null && btn.getMeasuredWidth() > 0;
            if (!hasTitle || !hasBtn) {
                if (hasTitle) {
                    titleTv.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
                } else if (hasBtn) {
                    btn.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
                }
            } else {
                if (navUseTitle) {
                    // The title takes over the icon, so the button is hidden and its drawable is
                    // drawn at the title's left.
                    btn.setVisibility(GONE);
                    titleTv.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(btn.getDrawable(), null, null, null);
                } else {
                    // E.g. left 16 and right 8 give the button padding (16,0,0,0) and the title
                    // (0,0,8,0), framing the pair as one unit.
                    btn.setPadding(navPaddingLeft, 0, 0, 0);
                    titleTv.setPadding(0, 0, navPaddingRight, 0);
                }
            }
            // re-measure after paddings set
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        // force reapply padding after icon changed
        paddingApplied = false;
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
        this.navClickListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // force reapply padding after title changed
        paddingApplied = false;
    }

    private ImageButton getNavButton() {
        if (navButtonField == null) {
            try {
                // Depends on the private field name in appcompat's Toolbar; a missing field, an
                // access failure or an unset field makes this method return null.
                navButtonField = Toolbar.class.getDeclaredField("mNavButtonView");
                navButtonField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
        }
        if (navButtonField != null) {
            try {
                return (ImageButton) navButtonField.get(this);
            } catch (IllegalAccessException e) {
            }
        }
        return null;
    }

    private TextView getTitleView() {
        if (titleViewField == null) {
            try {
                titleViewField = Toolbar.class.getDeclaredField("mTitleTextView");
                titleViewField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
        }
        if (titleViewField != null) {
            try {
                return (TextView) titleViewField.get(this);
            } catch (IllegalAccessException e) {
            }
        }
        return null;
    }
}
