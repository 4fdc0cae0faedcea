/*
 * Horizontal, scrollable tab bar built from a list of TabTipsModel. Each model becomes either its
 * own supplied view or a fixed-size TextView with an optional small icon on the right. The
 * constructor reads styled attributes and creates one horizontal LinearLayout as the scroll view's
 * only child. setTabTipsModelList then rebuilds that layout's children, wires click and exposure
 * callbacks, and appends a trailing spacer. The update methods find a tab by child index and
 * restyle its text colour and icon from the model's isTextSelected and isIconSelected flags, so
 * child positions must line up with model indices.
 */
package com.meituan.android.common.ui.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.utils.ColorUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * tab标签栏
 *
 */
public class TabTipsLayout extends HorizontalScrollView {
    /**
     * Static, so it is shared by every instance and overwritten by each init. dp2px multiplies by
     * it.
     */
    private static float density = 0;
    /**
     * Defaults used when the colorTextDefault or colorTextSelected attribute is absent. They stay
     * strings because colours are parsed with ColorUtils on every update.
     */
    private static final String COLOR_TEXT_DEFAULT = "#666666";
    private static final String COLOR_TEXT_SELECTED = "#06C1AE";
    private String textColorDefault;
    private String textColorSelected;
    private float textSize;

    private Resources mRes;
    /**
     * Kept by reference, not copied, so clear() empties the list the caller passed in.
     */
    private List<TabTipsModel> tabTipsModelList;
    private OnTabTipsClickListener tabClickListener;
    private LinearLayout tabsLayout;
    /**
     * Views built by initLayoutWithData, in model order. Views added later through addCustomView
     * or updateView are not recorded here, and this is the live list that getViewList returns.
     */
    private List<View> viewList;

    //扩展功能
    private Drawable extendDrawable;
    private Drawable extendBackDrawable;
    private Drawable extendSelectBackDrawable;
    private Drawable extendSelectDrawable;
    //Mge监听
    private ExposeMgeListener exposeMgeListener;

    /**
     * @param context 上下文环境
     */
    public TabTipsLayout(Context context) {
        this(context, null);
    }

    /**
     * 加载自定义属性等相关动作
     *
     * @param context 上下文环境
     * @param attrs   布局属性
     */
    public TabTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Every text tab has the same fixed size of 83 by 32 dp with a 10 dp right margin, so long
     * text is cut to one line with an ellipsis. It starts in the default colour with the plain
     * extend icon.
     */
    private TextView createItemTextView(final TabTipsModel tipModel) {
        TextView itemTextView = new TextView(getContext());

        int padding10 = dp2px(10);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(83), dp2px(32));
        lp.setMargins(0, 0, padding10, 0);
        itemTextView.setLayoutParams(lp);
        itemTextView.setSingleLine();
        itemTextView.setEllipsize(TextUtils.TruncateAt.END);
        itemTextView.setTextColor(ColorUtils.parseColor(textColorDefault, 0));
        itemTextView.setText(tipModel.text);
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setBackgroundResource(R.drawable.commonui_tab_tips_textview_bg);
        itemTextView.setCompoundDrawablePadding(dp2px(4));
        itemTextView.setPadding(padding10, 0, padding10, 0);
        setTextViewDrawable(tipModel, itemTextView, extendDrawable);
        return itemTextView;
    }

    /**
     * Replaces any layout params the supplied view had with wrap-content ones, using the same 10
     * dp right margin as text tabs.
     */
    private View createItemView(final TabTipsModel tipModel) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, dp2px(10), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tipModel.view.setLayoutParams(lp);

        return tipModel.view;
    }

    /**
     * Truncates instead of rounding: with density 2.75, dp2px(10) gives 27, not 28.
     */
    private int dp2px(int dpVal) {
        return (int) (dpVal * density);
    }

    private void init(Context context, AttributeSet attrs) {
        mRes = getResources();
        // Must be set before any dp2px call below, since the margins of tabsLayout depend on it.
        density = mRes.getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabTipsLayout);
        textColorDefault = a.getString(R.styleable.TabTipsLayout_colorTextDefault);
        textColorSelected = a.getString(R.styleable.TabTipsLayout_colorTextSelected);
        extendDrawable = a.getDrawable(R.styleable.TabTipsLayout_drawableExtend);
        extendSelectBackDrawable = a.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelectBack);
        extendSelectDrawable = a.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelect);
        extendBackDrawable = a.getDrawable(R.styleable.TabTipsLayout_drawableExtendBack);
        // Attributes are read before recycle(). Any drawable left null falls back to a bundled
        // resource below.
        textSize = a.getDimension(R.styleable.TabTipsLayout_android_textSize, mRes.getDimension(R.dimen.commonui_tab_tips_text_size));
        a.recycle();


        if (textColorDefault == null) {
            textColorDefault = COLOR_TEXT_DEFAULT;
        }
        if (textColorSelected == null) {
            textColorSelected = COLOR_TEXT_SELECTED;
        }
        extendDrawable = extendDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend) : extendDrawable;
        extendBackDrawable = extendBackDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend_back) : extendBackDrawable;
        extendSelectBackDrawable = extendSelectBackDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend_back) : extendSelectBackDrawable;
        extendSelectDrawable = extendSelectDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend) : extendSelectDrawable;

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.commonui_white));
        setHorizontalScrollBarEnabled(false);

        // A HorizontalScrollView holds one direct child, so every tab goes into this row. The row
        // wraps its width so it can scroll, and gets 15 dp margins on both sides.
        tabsLayout = new LinearLayout(getContext());
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dp2px(15), 0, dp2px(15), 0);
        tabsLayout.setLayoutParams(layoutParams);
        tabsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsLayout);
        viewList = new ArrayList<>();
    }

    /**
     * Rebuilds all tabs from tabTipsModelList and discards earlier children, including ones added
     * through addCustomView. Each click listener captures its model and index at build time.
     */
    private void initLayoutWithData() {
        tabsLayout.removeAllViews();
        viewList.clear();
        for (int i = 0; i < tabTipsModelList.size(); i++) {
            final TabTipsModel tipModel = tabTipsModelList.get(i);
            final int index = i;
            View view;
            if (tipModel.view != null) {
                view = createItemView(tipModel);
                tabsLayout.addView(view);
            } else {
                view = createItemTextView(tipModel);
                tabsLayout.addView(view);
            }
            viewList.add(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    // The click listener field is read at click time, so a listener set after the
                    // tabs are built still receives clicks.
                    if (tabClickListener != null) {
                        tabClickListener.tabTipsClick(tipModel, index);
                    }
                }
            });
            // Unlike the click listener, the exposure listener is read while building, so it must
            // be set before setTabTipsModelList to see these tabs. It fires once per tab after
            // that tab's click listener is attached.
            if (exposeMgeListener != null) {
                exposeMgeListener.exposeTabTipMge(tabsLayout, view, tipModel, index);
            }
        }
        // A 16 dp Space follows the last tab, so the row has one more child than the model list.
        // It is added only when there is at least one tab.
        if (tabsLayout.getChildCount() > 0) {
            Context context = tabsLayout.getContext();
            View emptyView = new Space(context);
            int space = dp2px(16);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(space, ViewGroup.LayoutParams.MATCH_PARENT));
            tabsLayout.addView(emptyView);
        }
    }

    /**
     * The drawable argument is used only for extend tabs: it is sized to 6 by 4 dp and placed to
     * the right of the text. Other tabs have their compound drawables cleared.
     */
    private void setTextViewDrawable(TabTipsModel tipModel, TextView itemTextView, Drawable drawable) {
        if (tipModel.isExtend) {
            drawable.setBounds(0, 0, dp2px(6), dp2px(4));
            itemTextView.setCompoundDrawables(null, null, drawable, null);
        } else {
            itemTextView.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * 添加自定义View，只在setTabTipsModelList之后调用
     *
     * @param view  自定义View
     * @param index 添加的位置
     */
    public void addCustomView(View view, int index) {
        // The index is checked against the model count, not the child count. After an insert,
        // later tabs sit one child further on, so index-based updates then address shifted
        // children.
        if (view == null || tabsLayout == null || tabTipsModelList == null || index < 0 || index > tabTipsModelList.size()) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, dp2px(10), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);

        tabsLayout.addView(view, index);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the list that was passed to setTabTipsModelList, then removes every tab view and
        // the spacer.
        if (tabTipsModelList != null) {
            tabTipsModelList.clear();
        }
        if (tabsLayout != null) {
            tabsLayout.removeAllViews();
        }
        if (viewList != null) {
            viewList.clear();
        }
    }

    public List<TabTipsModel> getTabTipsModelList() {
        return tabTipsModelList;
    }

    public List<View> getViewList() {
        return viewList;
    }

    /**
     * @return title的个数
     */
    public int itemSize() {
        return tabTipsModelList != null ? tabTipsModelList.size() : 0;
    }

    public void setExposeListener(ExposeMgeListener exposeMgeListener) {
        this.exposeMgeListener = exposeMgeListener;
    }

    public void setTabClickListener(OnTabTipsClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 设置TabTips数据
     *
     * @param list TabTips数据列表
     */
    public void setTabTipsModelList(List<TabTipsModel> list) {
        // A null or empty list is ignored and leaves the current tabs in place; clear() is the way
        // to remove them.
        if (list == null || list.size() == 0) {
            return;
        }
        tabTipsModelList = list;
        initLayoutWithData();
    }

    public void updateTabExpend(final TabTipsModel tipModel, int index, boolean selected) {
        // Only text tabs can be restyled; a non-TextView child at that index makes this a no-op.
        // The icon comes from two flags: selected icon with selected text uses
        // extendSelectBackDrawable, selected icon alone uses extendBackDrawable, selected text
        // alone uses extendSelectDrawable, and neither uses extendDrawable. updateTabText follows
        // the same table.
        if (tipModel == null || tabTipsModelList == null || tabsLayout == null || index < 0 || index >= tabTipsModelList.size()) {
            return;
        }
        View item = tabsLayout.getChildAt(index);
        if (item == null || !(item instanceof TextView)) {
            return;
        }
        // Stored on the model so a later updateTabText picks the matching icon.
        tipModel.isIconSelected = selected;
        if (selected) {
            TextView itemTextView = (TextView) item;
            Drawable bgExtend = tipModel.isTextSelected ? extendSelectBackDrawable : extendBackDrawable;
            setTextViewDrawable(tipModel, itemTextView, bgExtend);
        } else {
            TextView itemTextView = (TextView) item;
            Drawable fieldExtend = tipModel.isTextSelected ? extendSelectDrawable : extendDrawable;
            setTextViewDrawable(tipModel, itemTextView, fieldExtend);
        }
    }

    /**
     * @param tipModel  tipModel
     * @param index     index
     * @param selected  是否选中
     */
    public void updateTabText(final TabTipsModel tipModel, int index, boolean selected) {
        if (tipModel == null || tabTipsModelList == null || tabsLayout == null || index < 0 || index >= tabTipsModelList.size()) {
            return;
        }

        View item = tabsLayout.getChildAt(index);
        if (item == null || !(item instanceof TextView)) {
            return;
        }

        TextView itemTextView = (TextView) item;
        // Text and flags come from the model passed in, which need not be the model stored at that
        // index.
        itemTextView.setText(tipModel.text);
        tipModel.isTextSelected = selected;
        itemTextView.setTextColor(ColorUtils.parseColor(selected ? textColorSelected : textColorDefault, 0));
        item.setSelected(selected);
        if (selected) {
            Drawable fieldSelected = tipModel.isIconSelected ? extendSelectBackDrawable : extendSelectDrawable;
            setTextViewDrawable(tipModel, itemTextView, fieldSelected);
        } else {
            setTextViewDrawable(tipModel, itemTextView, tipModel.isIconSelected ? extendBackDrawable : extendDrawable);
        }
    }

    /**
     * 支持自定义item的view替换和更新，切记需在setTabTipsModelList后调用
     *
     * @param view  调用方自定义实现的view，用以替换当前里table位置为index的元素
     * @param index index
     */
    public void updateView(View view, int index) {
        // The index is bounded by the model count, as in addCustomView. The replacement is not
        // added to viewList and gets no click listener from this class.
        if (view == null || tabsLayout == null || tabTipsModelList == null || index < 0 || index > tabTipsModelList.size()) {
            return;
        }

        View item = tabsLayout.getChildAt(index);
        tabsLayout.removeView(item);
        tabsLayout.addView(view, index);
    }

    /**
     * item点击监听回调
     */
    public interface OnTabTipsClickListener {
        /**
         * item点击监听回调
         *
         * @param tipModel tipModel
         * @param index    index
         */
        void tabTipsClick(TabTipsModel tipModel, int index);
    }

    /**
     * Called during each rebuild, once per tab, with the row layout, the tab view, its model and
     * its index.
     */
    public interface ExposeMgeListener {
        /**
         * 曝光监听回调
         *
         * @param layout tabsLayout
         * @param view   view
         * @param model  model
         * @param index  index
         */
        void exposeTabTipMge(ViewGroup layout, View view, TabTipsModel model, int index);
    }

    /**
     * textView：文本，文本右侧扩展icon
     * view：支持自定义view
     */
    public static class TabTipsModel {
        /**
         * When non-null, this view is used as the tab instead of a generated TextView, and text
         * and isExtend are not applied to it when it is built.
         */
        public View view;
        public String text;
        public Object tag;
        public boolean isTextSelected;
        //是否展示扩展icon
        public boolean isExtend;
        //是否高亮扩展icon
        public boolean isIconSelected;
        public boolean hasExpose;

        public TabTipsModel(@Nullable View view) {
            this.view = view;
        }

        //普通构造方法 text：中间的文本
        public TabTipsModel(String text, boolean isExtend) {
            this.text = text;
            this.isExtend = isExtend;
        }

    }

}
