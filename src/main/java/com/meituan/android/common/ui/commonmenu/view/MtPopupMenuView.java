/*
 * Builds a floating menu card with an optional header, a row list, a bottom special item and a
 * pointer arrow above or below. The constructor inflates the layout into this view and wires the
 * close and special-item clicks. updateView then applies a display type: it fills text, caps the
 * list height, sets the width, attaches a fresh PopupListAdapter and picks the visible arrow.
 * setArrowLocation shifts an arrow horizontally. Every click first notifies the optional
 * PopupViewClickListener and then the optional dismiss listener.
 */
package com.meituan.android.common.ui.commonmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.adapter.PopupListAdapter;
import com.meituan.android.common.ui.commonmenu.listener.PullDownMenuDismissListener;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.List;

public class MtPopupMenuView extends LinearLayout {


    /**
     * 弹出层类型
     */
    public static final int NO_TYPE = 0;
    /**
     * These values are updateView's showType and are passed on as the adapter's showMode; NO_TYPE
     * or any other value takes the default branch.
     */
    public static final int POPUP_TYPE_ONE = 1;
    public static final int POPUP_TYPE_TWO = 2;
    public static final int POPUP_TYPE_THREE = 3;

    /**
     * 弹出层类型对应的最大listitem个数
     */
    private static final int TYPE_ONE_MAX_LIST_ITEM_NUM = 5;
    /**
     * A list with more rows than its type's limit gets a fixed height from a dimension resource,
     * so the extra rows scroll; at or below the limit it wraps its content. Example: type one with
     * 6 rows uses max_height1, while 5 rows wrap.
     */
    private static final int TYPE_TWO_MAX_LIST_ITEM_NUM = 4;
    private static final int TYPE_THREE_MAX_LIST_ITEM_NUM = 4;

    private Context context;

    /**
     * 弹出层总体的布局
     */
    private LinearLayout popupViewLayout;

    /**
     * 上方的向上的箭头
     */
    private ImageView topArrowView;

    /**
     * 下方的箭头
     */
    private ImageView bottomArrowView;

    /**
     * 上方的布局
     */
    private RelativeLayout popupTopLayout;

    /**
     * 关闭按钮
     */
    private View closeView;

    /**
     * 标题
     */
    private TextView titleTextView;

    /**
     * 中间的listView
     */
    private ListView popupListView;

    /**
     * 底部的特殊项的布局
     */
    private LinearLayout specialLayout;

    /**
     * 底部特殊项的文案
     */
    private TextView specialItemTextView;

    /**
     * 触发弹出浮层的部分
     */
    private View anchorView;

    /**
     * 是否展示箭头
     */
    private boolean isShowTopArrow;

    /**
     * Optional; each click handler checks it for null before calling it.
     */
    private PopupViewClickListener popupViewClickListener;

    /**
     * Set only through setPullDownDismissListener; each click calls it after the click listener's
     * callback.
     */
    private PullDownMenuDismissListener mDismissListener;

    public MtPopupMenuView(Context context, View anchorView, PopupViewClickListener popupViewClickListener) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.popupViewClickListener = popupViewClickListener;
        // initView must run here because every other method dereferences the view fields it
        // assigns.
        initView();
    }

    private void initView() {
        // With this view as root, the layout's views become its children, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.commonui_popup_menu_layout, this);
        popupViewLayout = (LinearLayout) findViewById(R.id.popup_menu_total_layout);
        topArrowView = (ImageView) findViewById(R.id.popup_menu_top_arrow);
        bottomArrowView = (ImageView) findViewById(R.id.popup_menu_bottom_arrow);
        popupTopLayout = (RelativeLayout) findViewById(R.id.popup_menu_top_layout);
        specialLayout = (LinearLayout) findViewById(R.id.popup_menu_special_layout);
        closeView = findViewById(R.id.popup_menu_top_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                if (popupViewClickListener != null) {
                    popupViewClickListener.onCloseButtonClick();
                }
                // The dismiss listener runs after the client callback, so the callback always sees
                // the click first.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        titleTextView = (TextView) findViewById(R.id.popup_menu_top_title);
        popupListView = (ListView) findViewById(R.id.popup_menu_detail_list);
        specialItemTextView = (TextView) findViewById(R.id.popup_menu_special_item);
        specialItemTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                if (popupViewClickListener != null) {
                    popupViewClickListener.onSpecialItemClick();
                }
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 调整箭头位置
     *
     * @param xOffset
     * @param menuXOffset
     * @param isBottomArrow
     */
    public void setArrowLocation(final int xOffset, final int menuXOffset, boolean isBottomArrow) {
        //计算箭头的左边距
        int leftLen = xOffset - menuXOffset - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
        // Example: xOffset 300, menuXOffset 100 and an arrow-width dimension of 20 px give a left
        // margin of 180 px; a negative result is passed to setMargins unchanged. Each call builds
        // new WRAP_CONTENT params, so earlier margins are not kept.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftLen, 0, 0, 0);
        // isBottomArrow true moves topArrowView, matching updateView, which shows topArrowView in
        // that same case.
        if (isBottomArrow) {
            topArrowView.setLayoutParams(layoutParams);
        } else {
            bottomArrowView.setLayoutParams(layoutParams);
        }
    }

    public void setPullDownDismissListener(PullDownMenuDismissListener listener) {
        // May be null or replaced at any time; the click handlers read the field only when a click
        // happens.
        this.mDismissListener = listener;
    }

    /**
     * 更新页面的样式，根据不同的类型
     *
     * @param popupMenuData
     * @param showType
     * @param isShowTopArrow
     */
    public void updateView(final PopupMenuData popupMenuData, int showType, boolean isShowTopArrow, boolean isBottomArrow) {
        this.isShowTopArrow = isShowTopArrow;
        // For the three known types, popupMenuData and its list must be non-null, because each
        // branch calls list.size().
        switch (showType) {
            case POPUP_TYPE_ONE:
                // Type one has no header and no special item, only the list; the close button sits
                // in the hidden header, so it is not touched.
                popupTopLayout.setVisibility(View.GONE);
                popupListView.setVisibility(View.VISIBLE);
                specialLayout.setVisibility(View.GONE);
                //确定listview的高度
                six:
                {
                    List<PopupMenuData.PopupMenuListItemModel> menuData = popupMenuData.list;
                    // Resetting to WRAP_CONTENT before the size check stops a fixed height from an
                    // earlier call sticking to a shorter list.
                    popupListView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    if (menuData.size() > TYPE_ONE_MAX_LIST_ITEM_NUM) {
                        popupListView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height1);
                    }
                    // The labeled block only scopes its local variables; the break at its end
                    // changes nothing.
                    break six;
                }
                //确定整体宽度
                seven:
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupViewLayout.getLayoutParams();
                    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1);
                    break seven;
                }
                break;
            case POPUP_TYPE_TWO:
                popupTopLayout.setVisibility(View.VISIBLE);
                popupListView.setVisibility(View.VISIBLE);
                // Type two shows the title header but hides its close button and the special item.
                closeView.setVisibility(View.GONE);
                specialLayout.setVisibility(View.GONE);
                titleTextView.setText(popupMenuData.topTitle);
                //确定listview的高度
                two:
                {
                    List<PopupMenuData.PopupMenuListItemModel> menuData = popupMenuData.list;
                    popupListView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    if (menuData.size() > TYPE_TWO_MAX_LIST_ITEM_NUM) {
                        popupListView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height2);
                    }
                    break two;
                }
                //确定整体宽度
                three:
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupViewLayout.getLayoutParams();
                    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
                    break three;
                }
                break;
            case POPUP_TYPE_THREE:
                popupTopLayout.setVisibility(View.VISIBLE);
                popupListView.setVisibility(View.VISIBLE);
                // Type three shows the title, the close button, the list and the special item.
                closeView.setVisibility(View.VISIBLE);
                specialLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(popupMenuData.topTitle);
                specialItemTextView.setText(popupMenuData.specialItem);
                five:
                {
                    List<PopupMenuData.PopupMenuListItemModel> menuData = popupMenuData.list;
                    popupListView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    if (menuData.size() > TYPE_THREE_MAX_LIST_ITEM_NUM) {
                        popupListView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height3);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupViewLayout.getLayoutParams();
                    // Type three reuses type two's width dimension.
                    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
                    break five;
                }
                break;
            default:
                // An unknown type leaves visibility, text, height and width as an earlier call set
                // them; the adapter and arrows below are still updated.
                break;
        }
        //对list进行赋值
        popupListView.setAdapter(new PopupListAdapter(context, popupMenuData.list, showType));
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupViewClickListener != null) {
                    // The model is read from the same list this call passed to the adapter, so the
                    // index and the model match the tapped row.
                    popupViewClickListener.onListItemClick(popupMenuData.list.get(position), position);
                }
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        //设置箭头的显示
        if (isShowTopArrow) {
            // Arrows show only when isShowTopArrow is true; then isBottomArrow true selects
            // topArrowView, false selects bottomArrowView, and the other arrow is hidden.
            if (isBottomArrow) {
                topArrowView.setVisibility(View.VISIBLE);
                bottomArrowView.setVisibility(View.GONE);
            } else {
                topArrowView.setVisibility(View.GONE);
                bottomArrowView.setVisibility(View.VISIBLE);
            }
        } else {
            topArrowView.setVisibility(View.GONE);
            bottomArrowView.setVisibility(View.GONE);
        }
    }

    //观察者的接口，实现相关的点击事件回调
    public interface PopupViewClickListener {

        //特殊的按钮的点击事件
        void onSpecialItemClick();

        //关闭按钮的点击事件
        void onCloseButtonClick();

        //list的item的点击事件
        void onListItemClick(PopupMenuData.PopupMenuListItemModel model, int index);
    }
}
