/*
 * Declares a fluent contract for configuring an action bar: every setter returns an
 * ActionBarHolder, so calls can be chained on one instance. It covers home and up navigation,
 * title, logo, icon and background, plus a search box, a location element, an address title and a
 * two-text double tab widget, each with an enable toggle and styling setters. The listener setters
 * take an extra int id next to the listener, and the nested WidgetMark class holds int constants
 * of that same type.
 */
package com.meituan.android.common.ui.actionbar;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RequiresApi;

public interface ActionBarHolder {
    ActionBarHolder setHomeButtonEnabled(boolean enabled);

    ActionBarHolder setDisplayHomeAsUpEnabled(boolean enabled);

    ActionBarHolder setHomeAsUpIndicator(Drawable drawable);

    ActionBarHolder setDisplayShowHomeEnabled(boolean enabled);

    ActionBarHolder setDisplaySearchBoxEnabled(boolean enabled);

    ActionBarHolder setDisplayLocationEnabled(boolean enabled);

    ActionBarHolder setDisplayAddressTitleEnabled(boolean enabled);

    ActionBarHolder setDisplayDoubleTabEnabled(boolean enabled);

    ActionBarHolder setDisplayShowTitleEnabled(boolean enabled);

    ActionBarHolder setDisplayUseLogoEnabled(boolean enabled);

    ActionBarHolder setIcon(Drawable drawable);

    ActionBarHolder setBackgroundDrawable(Drawable drawable);

    ActionBarHolder setSearchBoxIcon(Drawable drawable);

    ActionBarHolder setSearchBoxHint(CharSequence hint);

    ActionBarHolder setSearchBoxHintColor(int color);

    ActionBarHolder setSearchBoxBackgroundDrawable(Drawable drawable);

    ActionBarHolder setLocationIcon(Drawable drawable);

    ActionBarHolder setAddressIcon(Drawable drawable);

    ActionBarHolder setLocationText(CharSequence text);

    ActionBarHolder setLocationTextColor(int color);

    ActionBarHolder setAddressTitle(CharSequence title);

    ActionBarHolder setAddressTitleColor(int color);

    /**
     * Takes exactly two texts in one call rather than a list, matching the two-part double tab
     * widget.
     */
    ActionBarHolder setDoubleTabText(CharSequence text1, CharSequence text2);

    ActionBarHolder setDoubleTabSelected(int position);

    ActionBarHolder setDoubleTabTextColor(int position, int color);

    ActionBarHolder setDoubleTabColor(int position, int color);

    ActionBarHolder setTitle(CharSequence title);

    /**
     * The registered listener receives an int position, the same kind of value passed to
     * setDoubleTabSelected.
     */
    ActionBarHolder setOnDoubleTabSelectedListener(OnDoubleTabSelectedListener listener);

    ActionBarHolder setOnLongClickListener(View.OnLongClickListener listener, int id);

    ActionBarHolder setOnClickListener(View.OnClickListener listener, int id);

    ActionBarHolder setOnTouchListener(View.OnTouchListener listener, int id);

    /**
     * Both annotations mark this method as usable only from API level 21 onward, so callers that
     * support older SDKs must guard the call with a version check.
     */
    @TargetApi(21)
    @RequiresApi(api = 21)
    ActionBarHolder setHideOnContentScrollEnabled(boolean hideOnContentScroll);

    /**
     * Nested in an interface, this class is implicitly public and static, so its constants are
     * reachable as ActionBarHolder.WidgetMark.
     */
    class WidgetMark {
        public static final int SEARCH_BOX = 101;
        public static final int ADDRESS_TITLE = 102;
        public static final int LOCATION = 1;
    }

    /**
     * Callback type accepted by setOnDoubleTabSelectedListener; it is implicitly public and static
     * as a member of the interface.
     */
    interface OnDoubleTabSelectedListener {
        void onDoubleTabSelected(int position);
    }
}
