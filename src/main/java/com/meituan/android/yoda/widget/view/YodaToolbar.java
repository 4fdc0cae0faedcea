/*
 * A Toolbar whose title can be redirected to another view. Once a TargetHolder is set, setTitle
 * and getTitle write and read the text of the holder's target view instead of the toolbar's own
 * title. With no holder set, both fall back to the normal Toolbar behaviour. The navigation
 * overrides only pass calls through to Toolbar.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.meituan.android.yoda.activity.TargetHolder;

public class YodaToolbar extends Toolbar {
    /**
     * Stays null until setTargetHolder is called. Until then, titles go to the toolbar itself.
     */
    public TargetHolder targetHolder;

    public YodaToolbar(Context context) {
        super(context);
    }

    public final void setTargetHolder(TargetHolder targetHolder) {
        this.targetHolder = targetHolder;
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        super.setNavigationIcon(icon);
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
    }

    public YodaToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The holder's target must be a TextView, because it is cast without a check. A null title
        // clears that view's text.
        if (targetHolder != null) {
            ((TextView)targetHolder.getTarget()).setText(title == null ? null : title.toString());
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        // Reads back from the same target view that setTitle writes to, so a title set earlier on
        // the toolbar itself is not returned while a holder is set.
        if (targetHolder != null) {
            return ((TextView)targetHolder.getTarget()).getText();
        }
        return super.getTitle();
    }
}
