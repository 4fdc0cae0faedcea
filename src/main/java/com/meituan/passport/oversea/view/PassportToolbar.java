/*
 * Toolbar that inflates a custom layout into itself and exposes its help and close buttons. Each
 * method looks its button up by id on every call instead of caching it. setOnClickListener is
 * overridden so that a listener goes to the close button rather than to the toolbar itself.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;

public class PassportToolbar extends Toolbar {

    public PassportToolbar(Context context) {
        this(context, null);
    }

    public PassportToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(PassportLayoutIds.passport_toolbar_customed, this, true);
    }


    public void setHelpOnClickListener(OnClickListener onClickListener) {
        // Setting a listener also makes the help button visible, so a caller that wants it hidden
        // again must call hideHelpButton afterwards.
        TextView helpButton = (TextView) findViewById(ViewIds.help_button);
        if (helpButton != null) {
            helpButton.setVisibility(VISIBLE);
            helpButton.setOnClickListener(onClickListener);
        }
    }

    public final void hideHelpButton() {
        TextView helpButton = (TextView) findViewById(ViewIds.help_button);
        if (helpButton != null && helpButton.getVisibility() == VISIBLE) {
            helpButton.setVisibility(GONE);
        }
    }

    public void setImageVisible(int visible) {
        // close_button must exist in the inflated layout here, since the result is used without a
        // null check; visible takes View.VISIBLE, INVISIBLE or GONE.
        TextView closeButton = findViewById(ViewIds.close_button);
        closeButton.setVisibility(visible);
    }


    public void setBackImage(@DrawableRes int overlayDrawableId) {
        // Sets the button's background, not a compound drawable, so the resource fills the whole
        // button.
        TextView closeButton = findViewById(ViewIds.close_button);
        if (closeButton != null) {
            closeButton.setBackgroundResource(overlayDrawableId);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // When close_button is absent the listener is dropped and the toolbar itself gets none
        // either, because super.setOnClickListener is not called.
        TextView closeButton = (TextView) findViewById(ViewIds.close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(l);
        }
    }
}
