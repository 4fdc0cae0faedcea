/*
 * Drives a three-column cascading picker of AreasInfo items, where the children of the item picked
 * in one column (subAreasInfoList) fill the next column. A caller hands in the top-level list, the
 * three ListViews, their adapters, an optional letter overlay and a ColumnSelectorListener through
 * setters, then attaches the click and scroll listeners it gets from the getters. Each click
 * clears the old selection flags, stores the new position, marks the item's isSelected flag and
 * then refreshes adapters, visibility and the second column's width for the columns to the right.
 * Picking an item that has no children reports it through onColumnItemSelected with the three
 * column positions, using -1 for the third when the pick is made in the second column. The second
 * column can also show letter title rows, and a Handler hides the floating letter overlay after a
 * delay.
 */
package com.meituan.android.common.ui.selectorcolum;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.manager.d;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAlphaAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared selection state for the three columns lives here as one int position per column plus the
 * isSelected flag on the item at that position. The clear methods find the flagged item through
 * the stored position, so the two must stay in step. There is no constructor wiring: views,
 * adapters, overlay and listener must all be set before any of the exposed listeners can fire.
 */
public class SelectorManager {
    //最上一列的游标, 没有默认是0, 值为其在列表中的位置序号, 或者非负值
    private int firstColumnSelectedPosition = 0;
    /**
     * Index into secondColumnLists; the clear methods reset it to 0, so 0 stands for both "first
     * row" and "nothing chosen yet".
     */
    private int secondColumnSelectedPosition = 0;
    private int thirdColumnSelectedPosition = 0;
    //三列视图的adapter
    private FirstColumnAdapter firstColumnAdapter;
    /**
     * Receives showAlphabetListener together with each new data list in setData.
     */
    private SecondColumnAlphaAdapter secondColumnAlphaAdapter;
    private ThirdColumnAdapter thirdColumnAdapter;
    // 显示数据源
    private List<AreasInfo> firstColumnLists;
    /**
     * Not an independent list: it is repointed at the chosen first-column item's subAreasInfoList
     * by firstColumnStatusChanged and by getSecondColumnLists(int).
     */
    private List<AreasInfo> secondColumnLists;
    /**
     * Repointed at the chosen second-column item's subAreasInfoList whenever the second column is
     * refreshed or getThirdColumnLists(int) is called.
     */
    private List<AreasInfo> thirdColumnLists;
    //三列视图
    private ListView firstColumnView;
    private ListView secondColumnView;
    private ListView thirdColumnView;
    // 三列宽度
    private int firstColumnWidth;
    /**
     * Applied to the second column only when a third column is shown; otherwise the second column
     * is stretched to MATCH_PARENT.
     */
    private int secondColumnWidth;
    private int thirdColumnWidth;
    //选择回调
    private ColumnSelectorListener columnSelectorListener;
    //二列用如果展示首字母, 需要使用到类似右侧列表的显示在中央的首字母标题
    private TextView alphaOverlay;
    //二列用如果展示首字母, 需要字母的array来提供列表, 最好按照abc...这种顺序固定
    private String[] alphabetsArray;
    // 二列展示首字母的情况下, 需要handler来控制显示时间
    private int alphaShowTime = 2 * 1000;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this manager, which must therefore have one (normally the UI thread).
     */
    private Handler alphabetHandler = new Handler();
    //隐藏alphaOverlay的任务
    private final Runnable alphaOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The overlay is optional, so a hide that fires before setAlphaOverlay is skipped.
            if (alphaOverlay != null) {
                alphaOverlay.setVisibility(View.GONE);
            }
        }
    };
    //二列展示首字母的情况下, 是否通过第二列list的滚动来需要显示首字母标题
    private boolean isAlphaOnScroll = false;
    //二列展示首字母的情况下, 传给第二列adapter的首字母监听
    private ShowAlphabetListener showAlphabetListener;
    //3列使用到的event监听器
    private OnFirstColumnItemClickListener onFirstColumnItemClickListener = new OnFirstColumnItemClickListener();
    private OnSecondColumnItemClickListener onSecondColumnItemClickListener = new OnSecondColumnItemClickListener();
    private OnThirdColumnItemClickListener onThirdColumnItemClickListener = new OnThirdColumnItemClickListener();
    private OnSecondColumnScrollListener onSecondColumnScrollListener = new OnSecondColumnScrollListener();

    /**
     * 列表滚动到顶部
     */
    private void ceilListView(final ListView listView) {
        // Posted rather than called directly so the jump to row 0 runs after the current call
        // stack, once the list has handled the adapter change made just before.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    /**
     * 清空第二第三列的状态,注意不影响第一列的状态
     */
    private void clear2and3ColumnSelectedStatus() {
        // Uses the stored position to locate the single flagged item instead of scanning. If the
        // positions are out of step with the flags, the wrong item is unflagged. The positions go
        // back to 0 afterwards.
        if (!d.isEmpty(secondColumnLists)) {
            AreasInfo chickenInfo = secondColumnLists.get(secondColumnSelectedPosition);
            chickenInfo.isSelected = false;
            secondColumnSelectedPosition = 0;
        }
        if (!d.isEmpty(thirdColumnLists)) {
            AreasInfo chickenInfo = thirdColumnLists.get(thirdColumnSelectedPosition);
            chickenInfo.isSelected = false;
            thirdColumnSelectedPosition = 0;
        }
    }

    /**
     * 清空第三列的状态,注意不影响第一第二列的状态
     */
    private void clear3ColumnSelectedStatus() {
        if (!d.isEmpty(thirdColumnLists)) {
            AreasInfo chickenInfo = thirdColumnLists.get(thirdColumnSelectedPosition);
            chickenInfo.isSelected = false;
            thirdColumnSelectedPosition = 0;
        }
    }

    /**
     * 清空全部的视图选中状态, 包括第一,第二,第三列
     */
    private void clearAllColumnSelectedStatus() {
        // Clears all three columns; the first-column click handler calls this before storing its
        // new position, because it needs the old ones.
        if (!d.isEmpty(firstColumnLists)) {
            AreasInfo chickenInfo = firstColumnLists.get(firstColumnSelectedPosition);
            chickenInfo.isSelected = false;
            firstColumnSelectedPosition = 0;
        }
        if (!d.isEmpty(secondColumnLists)) {
            AreasInfo chickenInfo = secondColumnLists.get(secondColumnSelectedPosition);
            chickenInfo.isSelected = false;
            secondColumnSelectedPosition = 0;
        }
        if (!d.isEmpty(thirdColumnLists)) {
            AreasInfo chickenInfo = thirdColumnLists.get(thirdColumnSelectedPosition);
            chickenInfo.isSelected = false;
            thirdColumnSelectedPosition = 0;
        }
    }

    /**
     * 查找二列是否有目标标题, 存在的话返回其位置, 不存在返回-1
     * @param desiredAlphabet 目标标题
     */
    private int findAlphaInSecondColumn(String desiredAlphabet) {
        // -1 is the "not found" result; showAlphaCeil checks it before indexing.
        int position = -1;
        if (!d.isEmpty(secondColumnLists)) {
            for (int i = 0; i < secondColumnLists.size(); i++) {
                AreasInfo chickenInfo = secondColumnLists.get(i);
                if (chickenInfo == null) {
                    continue;
                }
                // Only letter title rows can match, and the first matching row wins. Null rows are
                // skipped.
                if (chickenInfo.isAlphaTitle && TextUtils.equals(chickenInfo.firstAlpha, desiredAlphabet)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * 第一个列选中的的状态改变
     * @param firstColumnCurrentData 选中的
     */
    private void firstColumnStatusChanged(AreasInfo firstColumnCurrentData) {
        // A null item hides all three columns. Otherwise the first column is rebound and the two
        // columns to its right are rebuilt from the item's children.
        if (firstColumnCurrentData != null) {
            firstColumnAdapter.setDate(firstColumnLists);
            firstColumnAdapter.notifyDataSetChanged();
            firstColumnView.setVisibility(View.VISIBLE);
            // The second column is about to get new data, so any pending hide is cancelled and the
            // letter overlay is hidden at once.
            alphabetHandler.removeCallbacks(alphaOverlayRunnable);
            alphaOverlay.setVisibility(View.GONE);
            //停止滚动
            stopListViewScroll(secondColumnView);
            // secondColumnSelectedPosition was reset to 0 by clearAllColumnSelectedStatus in the
            // click path, so the first child row becomes the default second-column choice.
            secondColumnLists = firstColumnCurrentData.subAreasInfoList;
            if (!d.isEmpty(secondColumnLists)) {
                AreasInfo secondColumnCurrentData = secondColumnLists.get(secondColumnSelectedPosition);
                // The default second-column row is flagged only if it has children of its own; a
                // leaf row stays unflagged until the user taps it.
                if (secondColumnCurrentData != null && !d.isEmpty(secondColumnCurrentData.subAreasInfoList)) {
                    secondColumnCurrentData.isSelected = true;
                }
                secondColumnAlphaAdapter.setData(secondColumnLists, showAlphabetListener);
                secondColumnAlphaAdapter.notifyDataSetChanged();
                secondColumnView.setVisibility(View.VISIBLE);
                //停止滚动
                stopListViewScroll(thirdColumnView);
                ceilListView(secondColumnView);
                // Reads the same row again to get the third column's source list.
                secondColumnCurrentData = secondColumnLists.get(secondColumnSelectedPosition);
                if (secondColumnCurrentData != null) {
                    thirdColumnLists = secondColumnCurrentData.subAreasInfoList;
                    if (!d.isEmpty(thirdColumnLists)) {
                        thirdColumnAdapter.setData(thirdColumnLists);
                        thirdColumnAdapter.notifyDataSetChanged();
                        thirdColumnView.setVisibility(View.VISIBLE);
                        ceilListView(thirdColumnView);
                        // Width toggle. When the chosen second-column row has children, the second
                        // column takes secondColumnWidth and the third column is shown beside it.
                        // When it has none, the third column is hidden and the second takes
                        // MATCH_PARENT. The cast requires the list to sit in a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondColumnView.getLayoutParams();
                        params.width = secondColumnWidth;
                        secondColumnView.setLayoutParams(params);
                    } else {
                        thirdColumnView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondColumnView.getLayoutParams();
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        secondColumnView.setLayoutParams(params);
                    }
                }
            } else {
                secondColumnView.setVisibility(View.GONE);
                thirdColumnView.setVisibility(View.GONE);
            }
        } else {
            firstColumnView.setVisibility(View.GONE);
            secondColumnView.setVisibility(View.GONE);
            thirdColumnView.setVisibility(View.GONE);
        }
    }

    /**
     * 第二列选中改变时, 刷新第二列并重置第三列的显示
     */
    private void secondColumnStatusChanged(List<AreasInfo> newData) {
        // Refreshes the second column after a new choice in it. Unlike firstColumnStatusChanged,
        // it neither scrolls the second column to the top nor changes its width.
        if (!d.isEmpty(newData)) {
            secondColumnAlphaAdapter.setData(newData, showAlphabetListener);
            secondColumnAlphaAdapter.notifyDataSetChanged();
            secondColumnView.setVisibility(View.VISIBLE);
            //停止滚动
            stopListViewScroll(thirdColumnView);
            // secondColumnSelectedPosition was set by the click handler just before this call, so
            // this is the row that was just tapped.
            AreasInfo secondColumnCurrentData = newData.get(secondColumnSelectedPosition);
            if (secondColumnCurrentData != null) {
                thirdColumnLists = secondColumnCurrentData.subAreasInfoList;
                if (!d.isEmpty(thirdColumnLists)) {
                    thirdColumnAdapter.setData(thirdColumnLists);
                    thirdColumnAdapter.notifyDataSetChanged();
                    thirdColumnView.setVisibility(View.VISIBLE);
                    ceilListView(thirdColumnView);
                } else {
                    thirdColumnView.setVisibility(View.GONE);
                }
            }
        } else {
            secondColumnView.setVisibility(View.GONE);
            thirdColumnView.setVisibility(View.GONE);
        }
    }

    /**
     * 选中的第二列没有子列表时, 刷新第二列的显示
     */
    private void secondColumnStatusChangedNoSub(List<AreasInfo> listData) {
        // Leaf-row variant: it rebinds the second column and always hides the third column.
        if (!d.isEmpty(listData)) {
            secondColumnAlphaAdapter.setData(listData, showAlphabetListener);
            secondColumnAlphaAdapter.notifyDataSetChanged();
            secondColumnView.setVisibility(View.VISIBLE);
            thirdColumnView.setVisibility(View.GONE);
        } else {
            secondColumnView.setVisibility(View.GONE);
            thirdColumnView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送取消事件来停止listview滚动
     */
    private void stopListViewScroll(ListView listView) {
        // A synthetic ACTION_CANCEL at (0,0) is dispatched so the list ends any touch gesture in
        // progress before its data is replaced under it.
        MotionEvent evt = MotionEvent.obtain(SystemClock.currentThreadTimeMillis(),
                SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(evt);
    }

    /**
     * 列表3在数据源改变时来显示
     */
    private void thirdColumnStatusChangedNoSub(List<AreasInfo> newData) {
        // Rebinds the third column so the changed isSelected flags are drawn; an empty list hides
        // the column.
        if (!d.isEmpty(newData)) {
            thirdColumnAdapter.setData(newData);
            thirdColumnAdapter.notifyDataSetChanged();
            thirdColumnView.setVisibility(View.VISIBLE);
        } else {
            thirdColumnView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a fresh empty list instead of the field when the d.isEmpty guard matches. Otherwise
     * it returns the live field, so a caller's edits change this manager's data.
     */
    public List<AreasInfo> getFirstColumnLists() {
        if (d.isEmpty(firstColumnLists)) {
            return new ArrayList<AreasInfo>();
        }

        return firstColumnLists;
    }

    public int getFirstColumnSelectedPosition() {
        return firstColumnSelectedPosition;
    }

    public ListView getFirstColumnView() {
        return firstColumnView;
    }

    public OnFirstColumnItemClickListener getOnFirstColumnItemClickListener() {
        return onFirstColumnItemClickListener;
    }

    public OnSecondColumnItemClickListener getOnSecondColumnItemClickListener() {
        return onSecondColumnItemClickListener;
    }

    public OnSecondColumnScrollListener getOnSecondColumnScrollListener() {
        return onSecondColumnScrollListener;
    }

    public OnThirdColumnItemClickListener getOnThirdColumnItemClickListener() {
        return onThirdColumnItemClickListener;
    }

    /**
     * Has a side effect: it repoints secondColumnLists at the children of the first-column item at
     * position. For example, position 2 whose item has five children makes secondColumnLists that
     * five-item list. A null item leaves the previous list in place.
     */
    public List<AreasInfo> getSecondColumnLists(int position) {
        if (d.isEmpty(firstColumnLists)) {
            return new ArrayList<AreasInfo>();
        }
        AreasInfo firstColumnData = firstColumnLists.get(position);
        if (firstColumnData != null) {
            secondColumnLists = firstColumnData.subAreasInfoList;
        }
        if (d.isEmpty(secondColumnLists)) {
            return new ArrayList<AreasInfo>();
        }

        return secondColumnLists;
    }

    public List<AreasInfo> getSecondColumnLists() {
        if (d.isEmpty(secondColumnLists)) {
            return new ArrayList<AreasInfo>();
        }

        return secondColumnLists;
    }

    public int getSecondColumnSelectedPosition() {
        return secondColumnSelectedPosition;
    }

    /**
     * Same pattern one level down: it repoints thirdColumnLists at the children of
     * secondColumnLists[position], and keeps the old list if that row is null.
     */
    public List<AreasInfo> getThirdColumnLists(int position) {
        if (d.isEmpty(secondColumnLists)) {
            return new ArrayList<AreasInfo>();
        }
        AreasInfo secondColumnCurrentData = secondColumnLists.get(position);
        if (secondColumnCurrentData != null) {
            thirdColumnLists = secondColumnCurrentData.subAreasInfoList;
        }
        if (d.isEmpty(thirdColumnLists)) {
            return new ArrayList<AreasInfo>();
        }

        return thirdColumnLists;
    }

    public List<AreasInfo> getThirdColumnLists() {
        if (d.isEmpty(thirdColumnLists)) {
            return new ArrayList<AreasInfo>();
        }

        return thirdColumnLists;
    }

    public int getThirdColumnSelectedPosition() {
        return thirdColumnSelectedPosition;
    }

    /**
     * 重新计时, 延迟隐藏首字母浮层
     */
    public void removeAlphaCallbacks() {
        alphabetHandler.removeCallbacks(alphaOverlayRunnable);
        alphabetHandler.postDelayed(alphaOverlayRunnable, alphaShowTime);
    }

    public void setAlphaOverlay(TextView alphaOverlay) {
        this.alphaOverlay = alphaOverlay;
    }

    public void setAlphabetArray(String[] alphabetArray) {
        this.alphabetsArray = alphabetArray;
    }

    public void setColumnSelectorListener(ColumnSelectorListener columnSelectorListener) {
        this.columnSelectorListener = columnSelectorListener;
    }

    /**
     * Only stores the top-level list; nothing is rebound until one of the status-change paths
     * runs.
     */
    public void setData(List<AreasInfo> lists) {
        this.firstColumnLists = lists;
    }

    public void setFirstColumnAdapter(FirstColumnAdapter firstColumnAdapter) {
        this.firstColumnAdapter = firstColumnAdapter;
    }

    public void setFirstColumnView(ListView firstColumnView) {
        this.firstColumnView = firstColumnView;
    }

    public void setFirstColumnWidth(int firstColumnWidth) {
        this.firstColumnWidth = firstColumnWidth;
    }

    public void setSecondColumnAlphaAdapter(SecondColumnAlphaAdapter secondColumnAlphaAdapter) {
        this.secondColumnAlphaAdapter = secondColumnAlphaAdapter;
    }

    public void setSecondColumnView(ListView secondColumnView) {
        this.secondColumnView = secondColumnView;
    }

    public void setSecondColumnWidth(int secondColumnWidth) {
        this.secondColumnWidth = secondColumnWidth;
    }

    public void setShowAlphabetListener(ShowAlphabetListener showAlphabetListener) {
        this.showAlphabetListener = showAlphabetListener;
    }

    public void setThirdColumnAdapter(ThirdColumnAdapter thirdColumnAdapter) {
        this.thirdColumnAdapter = thirdColumnAdapter;
    }

    public void setThirdColumnView(ListView threeColumnView) {
        this.thirdColumnView = threeColumnView;
    }

    public void setThirdColumnWidth(int thirdColumnWidth) {
        this.thirdColumnWidth = thirdColumnWidth;
    }

    /**
     * 根据首字母在数组中的位置查找第二列中的标题, 如果存在, 滚动到该处并显示首字母浮层
     * @param alphaPosition 首字母位置
     */
    public void showAlphaCeil(int alphaPosition) {
        // An index past the end of the letter array is ignored.
        if (alphabetsArray.length <= alphaPosition) {
            return;
        }
        String desiredAlphabet = alphabetsArray[alphaPosition];
        //查找有没有此字母的位置
        int position = findAlphaInSecondColumn(desiredAlphabet);
        // Jumps the second column to the title row for that letter. For example, letter index 3
        // whose title sits at row 17 scrolls to row 17.
        secondColumnView.setSelection(position);

        // Guards the lookup so that a letter with no title row (position -1) leaves the overlay
        // untouched.
        if (!d.isEmpty(secondColumnLists) && position >= 0 && position < secondColumnLists.size()) {
            AreasInfo secondColumnCurrentData = secondColumnLists.get(position);

            // The overlay text is shown only for rows that carry a letter.
            if (!secondColumnCurrentData.hasAlphabet) {
                return;
            }
            alphaOverlay.setText(secondColumnCurrentData.firstAlpha);
            alphaOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 需要有选中状态来决定有三列情况下中间列的显示, 此方法提供对第一列选中状态进行遍历
     */
    public void updateFirstColumnSelectedPosition() {
        // Rebuilds firstColumnSelectedPosition from the isSelected flags, for instance after
        // setData with items already flagged.
        if (d.isEmpty(firstColumnLists)) {
            return;
        }
        // The first flagged item wins. If none is flagged, the previous position (0 at start) is
        // kept and that item is then flagged, so a non-null item always ends up selected. For
        // example, with flags [false, true, true], the position becomes 1.
        for (int i = 0; i < firstColumnLists.size(); i++) {
            AreasInfo chickenInfo = firstColumnLists.get(i);
            if (chickenInfo == null) {
                continue;
            }
            if (chickenInfo.isSelected) {
                firstColumnSelectedPosition = i;
                break;
            }
        }
        AreasInfo chickenInfo = firstColumnLists.get(firstColumnSelectedPosition);
        if (chickenInfo != null) {
            chickenInfo.isSelected = true;
        }
    }

    /**
     * 需要有选中状态来决定有三列情况下右侧列的显示, 此方法提供对第二列选中状态进行遍历
     */
    public void updateSecondColumnSelectedPosition() {
        // Same restore for the second column. The item at the resulting position is flagged only
        // when it has children, and a null item there would fail on the subAreasInfoList read.
        if (d.isEmpty(secondColumnLists)) {
            return;
        }
        for (int i = 0; i < secondColumnLists.size(); i++) {
            AreasInfo chickenInfo = secondColumnLists.get(i);
            if (chickenInfo == null) {
                continue;
            }
            if (chickenInfo.isSelected) {
                secondColumnSelectedPosition = i;
                break;
            }
        }
        AreasInfo chickenInfo = secondColumnLists.get(secondColumnSelectedPosition);
        if (!d.isEmpty(chickenInfo.subAreasInfoList)) {
            chickenInfo.isSelected = true;
        }
    }

    /**
     * 需要有选中状态来决定有三列情况下右侧列的显示, 此方法提供对第三列选中状态进行遍历
     */
    public void updateThirdColumnSelectedPosition() {
        // Third-column restore: the position changes only when a flagged item exists. Unlike the
        // other two methods, nothing is flagged by default.
        if (d.isEmpty(thirdColumnLists)) {
            return;
        }
        for (int i = 0; i < thirdColumnLists.size(); i++) {
            AreasInfo chickenInfo = thirdColumnLists.get(i);
            if (chickenInfo == null) {
                continue;
            }
            if (chickenInfo.isSelected) {
                thirdColumnSelectedPosition = i;
                chickenInfo = thirdColumnLists.get(thirdColumnSelectedPosition);
                if (chickenInfo != null) {
                    chickenInfo.isSelected = true;
                }
                break;
            }
        }
    }

    /**
     * 第一列监听
     */
    public class OnFirstColumnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already chosen does nothing, so the two columns to its right
            // keep their state.
            if (firstColumnSelectedPosition == position) {
                return;
            }

            // Must run before firstColumnSelectedPosition is overwritten, because clearing locates
            // the old flagged items through the old positions.
            clearAllColumnSelectedStatus();

            AreasInfo firstColumnCurrentData = firstColumnLists.get(position);

            firstColumnCurrentData.isSelected = true;
            firstColumnSelectedPosition = position;

            firstColumnStatusChanged(firstColumnCurrentData);
        }
    }

    /**
     * 第二列字母滚动监听
     */
    public class OnSecondColumnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Updates the overlay only while isAlphaOnScroll is set, that is, between a non-idle
            // and an idle scroll state, and only when the adapter is in letter mode.
            if (secondColumnAlphaAdapter != null && secondColumnAlphaAdapter.getIsAlphabet() && isAlphaOnScroll) {
                List<AreasInfo> sedondLists = getSecondColumnLists();
                if (!d.isEmpty(sedondLists)) {
                    // firstVisibleItem is used directly as an index into the second-column data,
                    // which assumes the list has no header rows.
                    AreasInfo chickenInfo = sedondLists.get(firstVisibleItem);
    
                    if (!chickenInfo.hasAlphabet) {
                        return;
                    }
                    alphaOverlay.setText(chickenInfo.firstAlpha);
                    alphaOverlay.setVisibility(View.VISIBLE);
                }
        
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (secondColumnAlphaAdapter != null && secondColumnAlphaAdapter.getIsAlphabet()) {
                // When scrolling stops, the hide is scheduled alphaShowTime (2000 ms) later and
                // further onScroll updates are turned off. Any other state turns them back on.
                if (scrollState == SCROLL_STATE_IDLE) {
                    alphabetHandler.removeCallbacks(alphaOverlayRunnable);
                    alphabetHandler.postDelayed(alphaOverlayRunnable, alphaShowTime);
                    isAlphaOnScroll = false;
                } else {
                    isAlphaOnScroll = true;
                }
            } else {
                isAlphaOnScroll = false;
            }
        }
    }

    /**
     * 第二列监听
     */
    public class OnSecondColumnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes secondColumnLists directly, so the list bound to the adapter must
            // be this same list.
            AreasInfo chickenInfo = secondColumnLists.get(position);
            if (chickenInfo == null) {
                return;
            }
            // Letter title rows are headings and cannot be selected.
            if (chickenInfo.isAlphaTitle) {
                return;
            }
            // A repeat tap on the chosen row is ignored only when that row has children. A repeat
            // tap on a leaf row goes through and reports the selection again.
            if (secondColumnSelectedPosition == position && !d.isEmpty(chickenInfo.subAreasInfoList)) {
                return;
            }
            // Clears the old second- and third-column flags through the old positions before the
            // new position is stored.
            clear2and3ColumnSelectedStatus();

            secondColumnSelectedPosition = position;
            chickenInfo.isSelected = true;
            // A leaf row ends the selection: the listener gets -1 as the third position and the
            // third column is hidden. A row with children instead fills the third column.
            if (d.isEmpty(chickenInfo.subAreasInfoList)) {
                //没有子,同时回调
                columnSelectorListener.onColumnItemSelected(chickenInfo, firstColumnSelectedPosition,
                        secondColumnSelectedPosition, -1);
                secondColumnStatusChangedNoSub(secondColumnLists);
            } else {
                secondColumnStatusChanged(secondColumnLists);
            }
        }
    }

    /**
     * 第三列监听
     */
    public class OnThirdColumnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Title rows and null rows are ignored in the same way as in the second column.
            AreasInfo chickenInfo = thirdColumnLists.get(position);
            if (chickenInfo == null) {
                return;
            }
            if (chickenInfo.isAlphaTitle) {
                return;
            }
            // Only the third column's old flag is cleared, so the first- and second-column choices
            // stay highlighted.
            clear3ColumnSelectedStatus();
            thirdColumnSelectedPosition = position;
            chickenInfo.isSelected = true;
            // Reports the finished three-level selection with all three stored positions, then
            // rebinds the third column to redraw the flags.
            columnSelectorListener.onColumnItemSelected(chickenInfo, firstColumnSelectedPosition,
                    secondColumnSelectedPosition, thirdColumnSelectedPosition);
            thirdColumnStatusChangedNoSub(thirdColumnLists);
        }
    }
}
