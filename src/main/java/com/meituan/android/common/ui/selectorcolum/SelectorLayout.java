/*
 * Hosts a three-column cascading picker of AreasInfo items: a ListView, a PinnedSectionListView
 * with its own adapter, a third ListView and a letter overlay. init inflates the layout and wires
 * every adapter, view and click or scroll listener to one SelectorManager, which holds the data
 * and handles item clicks. Columns are filled only when showColumnSelector is called. It hands
 * widths, data and listeners to the manager, sizes the columns, then fills them left to right,
 * with each column's list chosen by the selected position in the column before it.
 */
package com.meituan.android.common.ui.selectorcolum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.manager.d;
import com.meituan.android.base.ui.widget.PinnedSectionListView;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAlphaAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;
import com.meituan.android.common.ui.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectorLayout extends RelativeLayout {
    private SelectorManager selectorManager;  //选择器数据管理类
    private List<AreasInfo> areasInfoLists = new ArrayList<>();  //未整理的数据
    private FirstColumnAdapter firstColumnAdapter;   //最左边列的Adapter
    private SecondColumnAlphaAdapter secondColumnAlphaAdapter;   //二级列为字母列时的Adapter
    private ThirdColumnAdapter thirdColumnAdapter;   //三级列的Adapter
    private ListView firstColumn;  //最左边的列
    private PinnedSectionListView secondColumn;  //二级列
    private ListView thirdColumn;   //三级列
    private TextView alphaOverlay;  //字母浮层
    private ColumnSelectorListener columnSelectorListener;
    private ShowAlphabetListener showAlphabetListener;  //是否显示字母列

    public SelectorLayout(Context context) {
        super(context);
        init();
    }

    public SelectorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the column fields are set after construction. The inflated
     * layout must hold first_column, second_column, third_column and alpha_overlay with these view
     * types, or the casts fail.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.commonui_selector_layout, this);
        setBackgroundColor(getResources().getColor(R.color.commonui_white));
        // Sets top padding 15 and bottom padding 18, converted through UIUtil.dip2px.
        setPadding(0, UIUtil.dip2px(getContext(), 15), 0, UIUtil.dip2px(getContext(), 18));
        selectorManager = new SelectorManager();
        firstColumn = (ListView) findViewById(R.id.first_column);
        secondColumn = (PinnedSectionListView) findViewById(R.id.second_column);
        thirdColumn = (ListView) findViewById(R.id.third_column);
        alphaOverlay = (TextView) findViewById(R.id.alpha_overlay);

        firstColumnAdapter = new FirstColumnAdapter();
        // The listeners come from the manager, so item clicks and second-column scrolling are
        // handled there. The manager also receives each adapter and view so it can update them.
        firstColumn.setOnItemClickListener(selectorManager.getOnFirstColumnItemClickListener());
        selectorManager.setFirstColumnAdapter(firstColumnAdapter);
        selectorManager.setFirstColumnView(firstColumn);
        firstColumn.setAdapter(firstColumnAdapter);

        secondColumnAlphaAdapter = new SecondColumnAlphaAdapter();
        secondColumn.setShadowVisible(false);
        secondColumn.setOnItemClickListener(selectorManager.getOnSecondColumnItemClickListener());
        secondColumn.setOnScrollListener(selectorManager.getOnSecondColumnScrollListener());
        selectorManager.setSecondColumnAlphaAdapter(secondColumnAlphaAdapter);
        selectorManager.setSecondColumnView(secondColumn);
        secondColumn.setAdapter(secondColumnAlphaAdapter);

        thirdColumnAdapter = new ThirdColumnAdapter();
        thirdColumn.setOnItemClickListener(selectorManager.getOnThirdColumnItemClickListener());
        selectorManager.setThirdColumnAdapter(thirdColumnAdapter);
        selectorManager.setThirdColumnView(thirdColumn);
        thirdColumn.setAdapter(thirdColumnAdapter);

        selectorManager.setAlphaOverlay(alphaOverlay);
    }

    /**
     * Starts the cascade. When d.isEmpty returns true for the first list, all three columns are
     * hidden and nothing further is filled.
     */
    private void initColumnData() {  //初始化各列数据
        List<AreasInfo> firstColumnList = selectorManager.getFirstColumnLists();
        if (!d.isEmpty(firstColumnList)) {
            firstColumnAdapter.setDate(firstColumnList);
            // This runs after the adapter has the new list and before initSecondColumn, because
            // the second column's list is looked up by the first column's selected position.
            selectorManager.updateFirstColumnSelectedPosition();    //更新第一列选中状态
            firstColumnAdapter.notifyDataSetChanged();
            //同步数据更新第二列
            firstColumn.setVisibility(View.VISIBLE);
            initSecondColumn();
        } else {
            //没有可选列表，隐藏视图
            firstColumn.setVisibility(View.GONE);
            secondColumn.setVisibility(View.GONE);
            thirdColumn.setVisibility(View.GONE);
        }
    }

    /**
     * The casts hold because the columns are children of this RelativeLayout. Setting column2Width
     * here also undoes the MATCH_PARENT width that initThirdColumn may have set on an earlier
     * call.
     */
    private void initColumnView(int width1, int width2, int width3) {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) firstColumn.getLayoutParams();
        params1.width = width1;
        firstColumn.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) secondColumn.getLayoutParams();
        params2.width = width2;
        secondColumn.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) thirdColumn.getLayoutParams();
        params3.width = width3;
        thirdColumn.setLayoutParams(params3);
    }

    /**
     * Second step of the cascade. When this list is empty, the second and third columns are
     * hidden, but the first column stays visible.
     */
    private void initSecondColumn() {
        int index = selectorManager.getFirstColumnSelectedPosition();
        List<AreasInfo> list = selectorManager.getSecondColumnLists(index);
        if (!d.isEmpty(list)) {
            secondColumnAlphaAdapter.setData(list, showAlphabetListener);
            selectorManager.updateSecondColumnSelectedPosition();  //更新第二列选中状态
            secondColumnAlphaAdapter.notifyDataSetChanged();
            //同步数据更新第三列
            secondColumn.setVisibility(View.VISIBLE);
            initThirdColumn();
        } else {
            secondColumn.setVisibility(View.GONE);
            thirdColumn.setVisibility(View.GONE);
        }

    }

    private void initThirdColumn() {
        // Final step. It reads the second column's selected position after
        // updateSecondColumnSelectedPosition has run for the new list.
        int index = selectorManager.getSecondColumnSelectedPosition();
        List<AreasInfo> list = selectorManager.getThirdColumnLists(index);
        if (!d.isEmpty(list)) {
            thirdColumnAdapter.setData(list);
            selectorManager.updateThirdColumnSelectedPosition();  //更新第三列选中状态
            thirdColumnAdapter.notifyDataSetChanged();
            thirdColumn.setVisibility(View.VISIBLE);
        } else {
            //没有可选列表，隐藏第三列
            thirdColumn.setVisibility(View.GONE);
            // With no third list, the second column stretches to fill the remaining width. It
            // stays MATCH_PARENT until initColumnView runs again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondColumn.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            secondColumn.setLayoutParams(params);
        }
    }

    /**
     * Callers reach data and selection state through this manager, because the layout itself keeps
     * no selection.
     */
    public SelectorManager getSelectorManager() {
        return selectorManager;
    }

    //设置是否显示ListView垂直滚动条
    public void setAllColumnVerticalScrollBarEnabled(boolean isCanScroll) {
        firstColumn.setVerticalScrollBarEnabled(isCanScroll);
        secondColumn.setVerticalScrollBarEnabled(isCanScroll);
        thirdColumn.setVerticalScrollBarEnabled(isCanScroll);
    }

    /*
    显示列表选择框
    areasInfoLists:要展示的列表
    columnSelectorListener:选中事件监听器
    showAlphabetListener:字母列监听器
    column1Width:第一列宽度
    */
    public void showColumnSelector(List areasInfoLists, ColumnSelectorListener columnSelectorListener,
                                   ShowAlphabetListener showAlphabetListener, int column1Width, int column2Width, int column3Width) {
        // The manager gets widths, data and listeners before any column is filled, since
        // initColumnData reads its lists and selected positions. The raw List is passed on as is.
        // Calling this again replaces the data and refills every column from the left.
        this.areasInfoLists = areasInfoLists;
        this.columnSelectorListener = columnSelectorListener;
        this.showAlphabetListener = showAlphabetListener;
        selectorManager.setFirstColumnWidth(column1Width);
        selectorManager.setSecondColumnWidth(column2Width);
        selectorManager.setThirdColumnWidth(column3Width);
        selectorManager.setData(this.areasInfoLists);
        selectorManager.setColumnSelectorListener(this.columnSelectorListener);
        selectorManager.setShowAlphabetListener(this.showAlphabetListener);
        initColumnView(column1Width, column2Width, column3Width);
        initColumnData();
    }
}
