/*
 * Builds custom action-bar content on an ActionBar: a horizontal LinearLayout installed as the
 * bar's custom view, into which child layouts for location, address title, search box and a
 * two-tab switcher are inflated on first use and then added or removed. Address title, search box
 * and double tab exclude one another, while location sits beside them at index 0. Content setters
 * inflate their child when needed, so they work before or after it is shown. A pre-draw listener
 * re-centers the address title or double tab on the screen and shrinks or hides it when it does
 * not fit.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * The four boolean flags record which children are attached to customView. Each setDisplay*Enabled
 * method checks its own flag first, and the exclusive ones clear each other's flags when they
 * detach a sibling.
 */
class ActionBarHolderImpl implements ActionBarHolder {
    private Context context;
    private ActionBar actionBar;
    private LinearLayout customView;
    private LinearLayout addressTitleView;
    private LinearLayout locationView;
    private LinearLayout searchBoxView;
    private LinearLayout doubleTabView;
    /**
     * A flag is true only while its view is a child of customView. The pre-draw listener reads the
     * address-title and double-tab flags to pick which block to run.
     */
    private boolean displayAddressTitleEnabled;
    private boolean displayLocationEnabled;
    private boolean displaySearchBoxEnabled;
    private boolean displayDoubleTabEnabled;
    /**
     * Registered once in initCustomView, so it runs before every draw of the container once the
     * first setDisplay*Enabled call has built it. It works from the previous layout's sizes, so
     * widths set through setLayoutParams only show up on the next pass. Hiding a view through
     * setDisplay*Enabled(false) clears its flag, so later passes skip that block.
     */
    private ViewTreeObserver.OnPreDrawListener customViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (displayAddressTitleEnabled) {
                // The full screen width in pixels is the reference for centering. The math treats
                // the bar's parent as starting at screen x = 0.
                int widthAndroid = context.getResources().getDisplayMetrics().widthPixels;
                int widthCustomView = customView.getWidth();
                int rightCustomView = customView.getLeft() + widthCustomView;
                // Actionbar中addressTitle在水平方向居中分布，此处计算addressTitle的x
                int parentX = (widthAndroid - widthCustomView) / 2;
                // Left offset inside customView that centers the title on the screen. Example:
                // screen 1080, customView left 120, width 960, title 400: parentX = 60, offset =
                // 60 - 120 + 280 = 220, so the title starts at 120 + 220 = 340 on screen, which is
                // (1080 - 400) / 2.
                int leftAddressTitleView = parentX - customView.getLeft() + (widthCustomView - addressTitleView.getWidth()) / 2;
                // The title is only ever pushed right. If centering would move it left of where
                // the LinearLayout placed it, setX to its own left resets the translation to zero,
                // so it cannot slide over earlier children such as the location view.
                if (leftAddressTitleView > addressTitleView.getLeft()) {
                    ViewCompat.setX(addressTitleView, leftAddressTitleView);
                } else {
                    ViewCompat.setX(addressTitleView, addressTitleView.getLeft());
                }
                // 处理文字显示不全问题
                View ivIcon = addressTitleView.findViewById(R.id.iv_address_icon);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                // Width the icon occupies, margins included. Adding the 27 dp below gives the
                // smallest width at which the title is still shown.
                int widthIcon = llp.leftMargin + ivIcon.getWidth() + llp.rightMargin;
                // The cast applies to the product of 27 and density, so it is truncated once.
                // At density 2.75 this adds 74 px.
                int widthMinTextView = widthIcon + (int) (27 * context.getResources().getDisplayMetrics().density);
                int widthAddressTitleView = addressTitleView.getWidth();
                // Width from the centered left edge to customView's right edge. Example: screen
                // 1080, customView left 0, width 960, title 900: parentX = 60, result = 960 - 60 -
                // 30 = 870, so the 900 px title would overrun by 30 px and is narrowed to 870.
                int widthCenterAddressTitleViewLeft = rightCustomView - parentX - (widthCustomView - widthAddressTitleView) / 2;
                if (widthAddressTitleView > widthCenterAddressTitleViewLeft) {
                    // The title is narrowed only while the room left is larger than the
                    // icon-plus-27 dp minimum. Otherwise setDisplayAddressTitleEnabled(false)
                    // detaches it and clears the flag. If the check below then calls the same
                    // method again, the guard returns at once.
                    if (widthCenterAddressTitleViewLeft > widthMinTextView) {
                        LinearLayout.LayoutParams addressTitleViewLayoutParams = (LinearLayout.LayoutParams) addressTitleView.getLayoutParams();
                        addressTitleViewLayoutParams.width = widthCenterAddressTitleViewLeft;
                        addressTitleView.setLayoutParams(addressTitleViewLayoutParams);
                    } else {
                        // 屏幕宽度不够导致切边之后显示不全
                        setDisplayAddressTitleEnabled(false);
                    }
                }
                // 宽度超出屏幕可用宽度时进行裁剪
                if (addressTitleView.getWidth() > widthAndroid - 2 * customView.getLeft() - 2 * addressTitleView.getLeft()) {
                    // The enclosing check caps the title between equal margins on both sides, each
                    // margin being the container's left plus the title's own left. Example: screen
                    // 1080, customView left 0, title left 120 gives a cap of 1080 - 0 - 240 = 840.
                    // As above, the cap is applied only while it exceeds the minimum; otherwise
                    // the title is hidden.
                    if (widthAndroid - 2 * customView.getLeft() - 2 * addressTitleView.getLeft() > widthMinTextView) {
                        LinearLayout.LayoutParams addressTitleViewLayoutParams = (LinearLayout.LayoutParams) addressTitleView.getLayoutParams();
                        addressTitleViewLayoutParams.width = widthAndroid - 2 * customView.getLeft() - 2 * addressTitleView.getLeft();
                        addressTitleView.setLayoutParams(addressTitleViewLayoutParams);
                    } else {
                        // 屏幕宽度不够导致切边之后显示不全
                        setDisplayAddressTitleEnabled(false);
                    }
                }
            }

            // Same centering as for the address title, but the double tab is never narrowed: it is
            // either shown at its full width or hidden.
            if (displayDoubleTabEnabled) {
                int widthAndroid = context.getResources().getDisplayMetrics().widthPixels;
                int widthCustomView = customView.getWidth();
                int rightCustomView = customView.getLeft() + widthCustomView;
                // Actionbar中doubleTab在水平方向居中分布，此处计算doubleTab的x
                int parentX = (widthAndroid - widthCustomView) / 2;
                int leftDoubleTabView = parentX - customView.getLeft() + (widthCustomView - doubleTabView.getWidth()) / 2;
                if (leftDoubleTabView > doubleTabView.getLeft()) {
                    ViewCompat.setX(doubleTabView, leftDoubleTabView);
                } else {
                    ViewCompat.setX(doubleTabView, doubleTabView.getLeft());
                }
                // 处理文字显示不全问题
                int widthCenterDoubleTabViewLeft = rightCustomView - parentX - (widthCustomView - doubleTabView.getWidth()) / 2;
                // widthCenterDoubleTabViewLeft is the room from the centered left edge to the
                // container's right edge. The tab is hidden if it was shifted right and is wider
                // than that room, or if it exceeds the equal-margin cap. getLeft still gives the
                // laid-out position here because setX only changes translation.
                if ((leftDoubleTabView > doubleTabView.getLeft() && doubleTabView.getWidth() > widthCenterDoubleTabViewLeft)
                        || doubleTabView.getWidth() > widthAndroid - 2 * customView.getLeft() - 2 * doubleTabView.getLeft()) {
                    // 屏幕宽度不够导致切边之后显示不全
                    setDisplayDoubleTabEnabled(false);
                }
            }

            // Returning true lets the current draw go ahead, even when a view was just resized or
            // removed.
            return true;
        }
    };

    /**
     * Only stores the collaborators. No view is created until a setter or setDisplay*Enabled call
     * needs one.
     */
    public ActionBarHolderImpl(Context context, ActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;
    }

    private void initAddressTitleView() {
        // Inflated without a parent, so the root carries no LayoutParams of its own.
        // setDisplayAddressTitleEnabled supplies them when it adds the view.
        addressTitleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_address_title, null);
    }

    /**
     * Callers create the container only when customView is null, so the pre-draw listener at the
     * end is registered a single time.
     */
    private void initCustomView() {
        customView = new LinearLayout(context);
        customView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView.setOrientation(LinearLayout.HORIZONTAL);
        // After the bar has taken the container, the check below zeroes the content insets only
        // when the direct parent is a Toolbar; otherwise the insets stay as they are.
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 去除默认的left和right包边
        if (customView != null && customView.getParent() != null && customView.getParent() instanceof Toolbar) {
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        }
        customView.getViewTreeObserver().addOnPreDrawListener(customViewPreDrawListener);
    }

    private void initDoubleTabView() {
        // Same parentless inflation as the other children. The field is assigned before
        // setDoubleTabSelected runs below.
        doubleTabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_double_tab, null);
        View llTab1 = doubleTabView.findViewById(R.id.ll_tab1);
        View llTab2 = doubleTabView.findViewById(R.id.ll_tab2);
        // Because doubleTabView is already set, setDoubleTabSelected does not re-enter this
        // method. It marks tab 0 selected and reports 0 if a listener is already registered.
        setDoubleTabSelected(0);
        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view goes to AopHelper.onViewClicked before the selection changes and
                // the listener runs.
                AopHelper.onViewClicked(v);
                setDoubleTabSelected(0);
            }
        });
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                setDoubleTabSelected(1);
            }
        });
    }

    private void initLocationView() {
        locationView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_location, null);
    }

    private void initSearchBoxView() {
        searchBoxView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_search_box, null);
    }

    @Override
    public ActionBarHolder setAddressIcon(Drawable icon) {
        // Inflating here lets the icon be set before the title is displayed. The same instance is
        // reused on later attach and detach, so the icon stays.
        if (addressTitleView == null) {
            initAddressTitleView();
        }

        ((ImageView) addressTitleView.findViewById(R.id.iv_address_icon)).setImageDrawable(icon);

        return this;
    }

    @Override
    public ActionBarHolder setAddressTitle(CharSequence addressTitle) {
        if (addressTitleView == null) {
            initAddressTitleView();
        }

        ((TextView) addressTitleView.findViewById(R.id.tv_address_text)).setText(addressTitle);

        return this;
    }

    @Override
    public ActionBarHolder setAddressTitleColor(@ColorInt int addressTitleColor) {
        if (addressTitleView == null) {
            initAddressTitleView();
        }

        ((TextView) addressTitleView.findViewById(R.id.tv_address_text)).setTextColor(addressTitleColor);

        return this;
    }

    @Override
    public ActionBarHolder setBackgroundDrawable(Drawable bgDrawable) {
        // Delegates straight to the ActionBar, like the other bar-level setters; no custom view is
        // involved.
        actionBar.setBackgroundDrawable(bgDrawable);

        return this;
    }

    @Override
    public ActionBarHolder setDisplayAddressTitleEnabled(boolean enabled) {
        // The early return makes repeated calls no-ops. It also prevents addView from receiving a
        // view that already has a parent, which Android rejects with IllegalStateException.
        if (displayAddressTitleEnabled == enabled) {
            return this;
        }

        // Both views are created even when disabling, so removeView below always runs on a
        // non-null container.
        if (customView == null) {
            initCustomView();
        }
        if (addressTitleView == null) {
            initAddressTitleView();
        }

        // Enabling detaches the search box and the double tab and clears their flags, so at most
        // one of the three exclusive children is attached. The location view stays in place.
        if (enabled) {
            if (displaySearchBoxEnabled) {
                customView.removeView(searchBoxView);
                displaySearchBoxEnabled = false;
            }
            if (displayDoubleTabEnabled) {
                customView.removeView(doubleTabView);
                displayDoubleTabEnabled = false;
            }
            LinearLayout.LayoutParams addressTitleViewLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addressTitleViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Appended at the end, so it follows the location view, which always sits at index 0.
            customView.addView(addressTitleView, addressTitleViewLayoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            // Disabling only detaches the view. Custom-view display stays on;
            // setDisplayShowTitleEnabled(true) is what turns it off.
            customView.removeView(addressTitleView);
        }

        displayAddressTitleEnabled = enabled;

        return this;
    }

    @Override
    public ActionBarHolder setDisplayDoubleTabEnabled(boolean enabled) {
        if (displayDoubleTabEnabled == enabled) {
            return this;
        }

        if (customView == null) {
            initCustomView();
        }
        if (doubleTabView == null) {
            initDoubleTabView();
        }

        if (enabled) {
            if (displaySearchBoxEnabled) {
                customView.removeView(searchBoxView);
                displaySearchBoxEnabled = false;
            }
            if (displayAddressTitleEnabled) {
                customView.removeView(addressTitleView);
                displayAddressTitleEnabled = false;
            }
            LinearLayout.LayoutParams doubleTabViewLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            doubleTabViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            customView.addView(doubleTabView, doubleTabViewLayoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customView.removeView(doubleTabView);
        }

        displayDoubleTabEnabled = enabled;

        return this;
    }

    @Override
    public ActionBarHolder setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);

        return this;
    }

    @Override
    public ActionBarHolder setDisplayLocationEnabled(boolean enabled) {
        if (displayLocationEnabled == enabled) {
            return this;
        }

        if (customView == null) {
            initCustomView();
        }
        if (locationView == null) {
            initLocationView();
        }

        if (enabled) {
            LinearLayout.LayoutParams locationViewLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            locationViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            customView.addView(locationView, 0, locationViewLayoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customView.removeView(locationView);
        }

        displayLocationEnabled = enabled;

        return this;
    }

    @Override
    public ActionBarHolder setDisplaySearchBoxEnabled(boolean enabled) {
        if (displaySearchBoxEnabled == enabled) {
            return this;
        }

        if (customView == null) {
            initCustomView();
        }
        if (searchBoxView == null) {
            initSearchBoxView();
        }

        if (enabled) {
            if (displayAddressTitleEnabled) {
                customView.removeView(addressTitleView);
                displayAddressTitleEnabled = false;
            }
            if (displayDoubleTabEnabled) {
                customView.removeView(doubleTabView);
                displayDoubleTabEnabled = false;
            }
            LinearLayout.LayoutParams locationViewLayoutParams = new LinearLayout.LayoutParams(0,
                    context.getResources().getDimensionPixelOffset(R.dimen.commonui_action_bar_ll_search_box_h), 1.0f);
            locationViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            customView.addView(searchBoxView, locationViewLayoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customView.removeView(searchBoxView);
        }

        displaySearchBoxEnabled = enabled;

        return this;
    }

    @Override
    public ActionBarHolder setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);

        return this;
    }

    @Override
    public ActionBarHolder setDisplayShowTitleEnabled(boolean showTitle) {
        // Showing the title turns custom-view display off and leaves the child flags and attached
        // views unchanged. Hiding the title does not turn custom display back on.
        if (showTitle) {
            actionBar.setDisplayShowCustomEnabled(false);
        }
        actionBar.setDisplayShowTitleEnabled(showTitle);

        return this;
    }

    @Override
    public ActionBarHolder setDisplayUseLogoEnabled(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);

        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabColor(@ColorInt int contentBgColor, @ColorInt int tabSelectColor) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }

        StateListDrawable doubleTab1BgDrawable = new StateListDrawable();
        // State sets are matched in the order they were added, and the empty set matches any
        // state. The selected entry must therefore come first; otherwise the underline would
        // always use contentBgColor.
        doubleTab1BgDrawable.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(tabSelectColor));
        doubleTab1BgDrawable.addState(new int[]{},
                new ColorDrawable(contentBgColor));
        doubleTabView.findViewById(R.id.v_tab1_underline).setBackground(doubleTab1BgDrawable);

        StateListDrawable doubleTab2BgDrawable = new StateListDrawable();
        doubleTab2BgDrawable.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(tabSelectColor));
        doubleTab2BgDrawable.addState(new int[]{},
                new ColorDrawable(contentBgColor));
        doubleTabView.findViewById(R.id.v_tab2_underline).setBackground(doubleTab2BgDrawable);

        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabSelected(int doubleTabSelected) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }

        View llTab1 = doubleTabView.findViewById(R.id.ll_tab1);
        View llTab2 = doubleTabView.findViewById(R.id.ll_tab2);

        switch (doubleTabSelected) {
            case 0:
                llTab1.setSelected(true);
                llTab2.setSelected(false);
                if (onDoubleTabSelectedListener != null) {
                    onDoubleTabSelectedListener.onDoubleTabSelected(0);
                }
                break;
            case 1:
                llTab1.setSelected(false);
                llTab2.setSelected(true);
                if (onDoubleTabSelectedListener != null) {
                    onDoubleTabSelectedListener.onDoubleTabSelected(1);
                }
                break;
            default:
        }

        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabText(CharSequence doubleTab1, CharSequence doubleTab2) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }

        ((TextView) doubleTabView.findViewById(R.id.tv_tab1_text)).setText(doubleTab1);
        ((TextView) doubleTabView.findViewById(R.id.tv_tab2_text)).setText(doubleTab2);

        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabTextColor(@ColorInt int tabNormalColor, @ColorInt int tabSelectColor) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }

        // Colors pair with states by index: selected text gets tabSelectColor. The empty state set
        // is listed last, because the first match wins, and gives tabNormalColor. Both labels
        // share this one list.
        int[] colors = new int[]{tabSelectColor, tabNormalColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        ColorStateList contentColorStateList = new ColorStateList(states, colors);
        ((TextView) doubleTabView.findViewById(R.id.tv_tab1_text)).setTextColor(contentColorStateList);
        ((TextView) doubleTabView.findViewById(R.id.tv_tab2_text)).setTextColor(contentColorStateList);

        return this;
    }

    @Override
    public ActionBarHolder setHideOnContentScrollEnabled(boolean hideOnContentScroll) {
        actionBar.setHideOnContentScrollEnabled(hideOnContentScroll);

        return this;
    }

    @Override
    public ActionBarHolder setHomeAsUpIndicator(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);

        return this;
    }

    @Override
    public ActionBarHolder setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);

        return this;
    }

    @Override
    public ActionBarHolder setIcon(Drawable icon) {
        actionBar.setIcon(icon);

        return this;
    }

    @Override
    public ActionBarHolder setLocationIcon(Drawable locationIcon) {
        if (locationView == null) {
            initLocationView();
        }

        ((ImageView) locationView.findViewById(R.id.iv_location)).setImageDrawable(locationIcon);

        return this;
    }

    @Override
    public ActionBarHolder setLocationText(CharSequence locationText) {
        if (locationView == null) {
            initLocationView();
        }

        ((TextView) locationView.findViewById(R.id.tv_location)).setText(locationText);

        return this;
    }

    @Override
    public ActionBarHolder setLocationTextColor(@ColorInt int locationTextColor) {
        if (locationView == null) {
            initLocationView();
        }

        ((TextView) locationView.findViewById(R.id.tv_location)).setTextColor(locationTextColor);

        return this;
    }

    @Override
    public ActionBarHolder setOnClickListener(View.OnClickListener listener, int viewId) {
        switch (viewId) {
            case 1: // Location
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnClickListener(listener);
                break;
            case 101: // Search Box
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnClickListener(listener);
                break;
            case 102: // Address Title
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnClickListener(listener);
                break;
            default:
        }

        return this;
    }

    /**
     * Null until set. setDoubleTabSelected reads it, including the call from initDoubleTabView, so
     * a listener set before the double tab is first inflated receives 0 at that point.
     */
    private ActionBarHolder.OnDoubleTabSelectedListener onDoubleTabSelectedListener;

    @Override
    public ActionBarHolder setOnDoubleTabSelectedListener(OnDoubleTabSelectedListener onDoubleTabSelectedListener) {
        this.onDoubleTabSelectedListener = onDoubleTabSelectedListener;

        return this;
    }

    @Override
    public ActionBarHolder setOnLongClickListener(View.OnLongClickListener listener, int viewId) {
        switch (viewId) {
            case 1: // Location
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnLongClickListener(listener);
                break;
            case 101: // Search Box
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnLongClickListener(listener);
                break;
            case 102: // Address Title
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnLongClickListener(listener);
                break;
            default:
        }

        return this;
    }

    @Override
    public ActionBarHolder setOnTouchListener(View.OnTouchListener listener, int viewId) {
        switch (viewId) {
            case 1: // Location
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnTouchListener(listener);
                break;
            case 101: // Search Box
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnTouchListener(listener);
                break;
            case 102: // Address Title
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnTouchListener(listener);
                break;
            default:
        }

        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxBackgroundDrawable(Drawable bgDrawable) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }

        // Replaces the background of the search box's root view, whatever the inflated layout
        // defined.
        searchBoxView.setBackground(bgDrawable);

        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxHint(CharSequence searchBoxHint) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }

        ((TextView) searchBoxView.findViewById(R.id.tv_search_text)).setText(searchBoxHint);

        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxHintColor(@ColorInt int searchBoxHintColor) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }

        ((TextView) searchBoxView.findViewById(R.id.tv_search_text)).setTextColor(searchBoxHintColor);

        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxIcon(Drawable searchBoxIcon) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }

        ((ImageView) searchBoxView.findViewById(R.id.iv_search_icon)).setImageDrawable(searchBoxIcon);

        return this;
    }

    @Override
    public ActionBarHolder setTitle(CharSequence title) {
        // The title appears only while title display is on, and turning title display on also
        // hides the custom content.
        actionBar.setTitle(title);

        return this;
    }
}
