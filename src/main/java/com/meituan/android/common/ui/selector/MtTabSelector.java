/*
 * Lays out a row of equal-width tabs, one for each title in the model's data.data.data list, each
 * showing its title and an up/down arrow, with optional thin dividers between neighbouring tabs.
 * setData stores the model and builds the row, and the divider setters rebuild it through
 * updateTabs. Clicking a tab calls setSelectedTab, which highlights that tab and reports its
 * position to the model's onSelectorItemClickListener. The inner tab view takes its text size,
 * background and text colours from the same model, and writes defaults back into it when they are
 * unset.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MtTabSelector extends LinearLayout {
    public static final int TAB_INVALID_POSITION = -1;
    private MtSelectorModel mTabsData;
    /**
     * Counts tab views only, not dividers, so it matches indices into the model's title list.
     */
    private int mSelectedTabPosition = TAB_INVALID_POSITION;
    private int mTabSplitHeight;
    private int mTabSplitColor;
    private boolean mTabSplitVisiable;

    public MtTabSelector(Context context) {
        this(context, null);
    }

    public MtTabSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtTabSelector(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public MtTabSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The title argument is not used. Width 0 with weight 1 gives each tab an equal share of the
     * space left after the 1-pixel dividers: three tabs in a 302px row get 100px each.
     */
    private LinearLayout.LayoutParams createLayoutParamsForTab(String title) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = 0;
        lp.weight = 1;
        return lp;
    }

    private void createTabView(@Nullable final String tab, final int index) {
        // The model must be set first, because the divider decision below reads the size of the
        // model's list rather than the list being iterated.
        if (mTabsData == null || mTabsData.data == null || mTabsData.data.data == null) {
            return;
        }
        MtLayeredSelectorTabView tabView = new MtLayeredSelectorTabView(getContext());
        tabView.setContent(tab);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                AopHelper.onViewClick(view);
                // Selects by this tab's position in the model list, so duplicate titles select the
                // tab that was clicked.
                setSelectedTab(index);
            }
        });

        LayoutParams layoutParams = createLayoutParamsForTab(tab);
        addView(tabView, layoutParams);

        // With three titles, dividers go after indices 0 and 1 only, giving the children tab,
        // divider, tab, divider, tab.
        if (mTabSplitVisiable && index < mTabsData.data.data.size() - 1) {
            View splitView = new View(getContext());
            // A height of 0 or less falls back to 15 pixels and is stored, so getTabSplitHeight
            // returns 15 afterwards.
            if (mTabSplitHeight <= 0) {
                mTabSplitHeight = 15;
            }
            LayoutParams layoutParams2 = new LayoutParams(1, mTabSplitHeight);
            splitView.setLayoutParams(layoutParams2);
            try {
                splitView.setBackgroundColor(mTabSplitColor);
            } catch (Exception e) {
            }
            addView(splitView);
        }
    }

    private void setTabsData(@Nullable List<String> tabs) {
        // Clears the old row first, so repeated calls replace the tabs instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            String tab = tabs.get(i);
            createTabView(tab, i);
        }

    }

    /**
     * Does nothing until setData has stored a valid model. The rebuilt tab views start unselected,
     * so setSelectedTab must be called again to highlight one.
     */
    private void updateTabs() {
        if (mTabsData == null || mTabsData.data == null || mTabsData.data.data == null) {
            return;
        }
        // Iterates over a copy, so clearing it afterwards leaves the model's titles untouched.
        ArrayList<String> tabsData = new ArrayList<>();
        tabsData.addAll(mTabsData.data.data);
        removeAllViews();
        setTabsData(tabsData);
        tabsData.clear();
    }

    public MtSelectorModel getData() {
        return mTabsData;
    }

    public int getTabSplitColor() {
        return mTabSplitColor;
    }

    public int getTabSplitHeight() {
        return mTabSplitHeight;
    }

    public boolean getTabSplitVisible() {
        return mTabSplitVisiable;
    }

    public void setData(@Nullable MtSelectorModel data) {
        // An invalid model is ignored, and the previous model and tabs stay in place.
        if (data == null || data.data == null || data.data.data == null) {
            return;
        }
        mTabsData = data;
        setTabsData(data.data.data);
    }

    /**
     * The upper bound is compared with the child count, which includes dividers. The listener
     * fires on every accepted call, including calls from code, with 0 as its first argument.
     */
    public void setSelectedTab(int position) {
        if (position < 0 || position > getChildCount()) {
            return;
        }
        mSelectedTabPosition = position;
        int tabIndex = 0;
        // With children tab, divider, tab, divider, tab and position 2, tabIndex reaches 2 at
        // child 4, so only that tab is selected and the other tabs are deselected.
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) instanceof MtLayeredSelectorTabView) {
                getChildAt(i).setSelected(tabIndex++ == mSelectedTabPosition);
            }
        }
        if (mTabsData != null && mTabsData.onSelectorItemClickListener != null) {
            mTabsData.onSelectorItemClickListener.onItemClick(0, position);
        }
    }

    /**
     * Each divider setter rebuilds the whole row. When called before setData, a setter only stores
     * its value, and setData then uses it.
     */
    public void setTabSplitColor(int tabSplitColor) {
        this.mTabSplitColor = tabSplitColor;
        updateTabs();
    }

    public void setTabSplitHeight(int height) {
        this.mTabSplitHeight = height;
        updateTabs();
    }

    public void setTabSplitVisible(boolean visiable) {
        this.mTabSplitVisiable = visiable;
        updateTabs();
    }

    /**
     * This is an inner class, so each tab reads the enclosing selector's model for its styling.
     */
    public class MtLayeredSelectorTabView extends LinearLayout {
        private ImageView mIcon;
        private TextView mText;

        private MtLayeredSelectorTabView(Context context) {
            super(context);
        }

        /**
         * Can be called more than once: the text and icon views are created once and added only if
         * they are not already children. When no model is set, it returns after centring and
         * leaves the tab empty.
         */
        public void setContent(@Nullable CharSequence text) {
            setGravity(Gravity.CENTER);
            if (mTabsData == null) {
                return;
            }
            if (mText == null) {
                mText = new TextView(getContext());
                mText.setSingleLine(true);
                mText.setEllipsize(TextUtils.TruncateAt.END);
                mText.setId(UUID.randomUUID().hashCode());
                mText.setGravity(Gravity.CENTER);
            }
            mText.setText(text);
            mText.setVisibility(VISIBLE);

            if (mIcon == null) {
                mIcon = new ImageView(getContext());
            }
            mIcon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_down);
            mIcon.setScaleType(ImageView.ScaleType.CENTER);
            mIcon.setVisibility(VISIBLE);

            // Positive values go through setTextSize(float), which takes scaled pixels. The
            // fallback dimension is already in pixels, hence COMPLEX_UNIT_PX.
            if (mTabsData.itemTextSize <= 0) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
            } else {
                mText.setTextSize(mTabsData.itemTextSize);
            }

            // The default is written back into the shared model, so later tabs reuse the resolved
            // resource.
            if (mTabsData.itemBackgroundResId <= 0) {
                mTabsData.itemBackgroundResId = R.drawable.commonui_gridselector_item_background;
            }
            // mutate gives this tab its own drawable state, so a selected tab's background does
            // not change the other tabs drawn from the same resource.
            setBackground(ContextCompat.getDrawable(getContext(), mTabsData.itemBackgroundResId).mutate());

            if (mTabsData.itemTextColors == null) {
                mTabsData.itemTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            }
            mText.setTextColor(mTabsData.itemTextColors);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            setOrientation(HORIZONTAL);
            if (mText != null && indexOfChild(mText) < 0) {
                addView(mText, lp1);
            }
            if (mIcon != null && indexOfChild(mIcon) < 0) {
                lp2.setMargins(8, 0, 0, 0);
                addView(mIcon, lp2);
            }
        }

        /**
         * Forwarding the state to mText lets its colour state list switch colours. The arrow shows
         * up when the tab is selected and down when it is not.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (mText != null) {
                mText.setSelected(selected);
            }
            if (selected) {
                mIcon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_up);
            } else {
                mIcon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_down);
            }
        }
    }
}
