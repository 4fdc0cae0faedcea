/*
 * Places one ListView per model side by side, each taking an equal share of the width, to form a
 * multi-column selector. setData rebuilds the columns and gives each model a ListViewAdapter
 * unless it already has an adapter. The adapter serves the model's string list as ItemView rows.
 * Each row shows an optional icon and single-line text, styled from its own model, with defaults
 * written back into it. An item click reports the column index and row position to that column's
 * model listener.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.ui.R;

import java.util.List;
import java.util.UUID;

public class MtListSelector extends LinearLayout {

    /**
     * Models last accepted by setData, one per column; a null entry produces no column.
     */
    private List<MtSelectorModel> mData;
    private Context mContext;

    public MtListSelector(Context context) {
        this(context, null);
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public MtListSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtListSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtListSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public List<MtSelectorModel> getData() {
        return mData;
    }

    /**
     * Null or empty lists keep the current columns. A null model is skipped but still counts
     * toward indices, so layers follow list positions: with [a, null, b], b's list reports layer
     * 2.
     */
    public void setData(@Nullable List<MtSelectorModel> data) {

        if (data != null && data.size() > 0) {
            mData = data;

            removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) != null) {
                    MtSelectorModel selectorModel = mData.get(i);
                    ListView itemView = new ListView(mContext);

                    // An adapter already on the model is reused and pointed at it, so
                    // MtSelectorModel.refresh reaches the list showing that model.
                    if (selectorModel.adapter == null) {
                        selectorModel.adapter = new ListViewAdapter();
                    }
                    selectorModel.adapter.setData(selectorModel);
                    itemView.setAdapter(selectorModel.adapter);

                    // MATCH_PARENT width with weight 1 on every column splits the row evenly; for
                    // example, three lists take a third each.
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1.0f;
                    addView(itemView, layoutParams);
                    // Final copies captured by the listener, so each list reports its own column
                    // index and model.
                    final int layered = i;
                    final MtSelectorModel model = selectorModel;
                    itemView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    itemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Focus is taken in touch mode before the tapped row is selected.
                            itemView.requestFocusFromTouch();
                            itemView.setSelection(position);
                            if (model.onSelectorItemClickListener != null) {
                                model.onSelectorItemClickListener.onItemClick(layered, position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Serves one model's string list. Positions outside 0..size-1 give a null item and id 0.
     */
    public class ListViewAdapter extends MtSelectorBaseAdapter {

        private MtSelectorModel mData = null;

        /**
         * Private, so only code inside MtListSelector creates it, in setData.
         */
        private ListViewAdapter() {
        }

        @Override
        public void setData(@Nullable MtSelectorModel data) {
            mData = data;
        }

        @Override
        public int getCount() {
            if (mData != null && mData.data != null && mData.data.data != null) {
                return mData.data.data.size();
            }
            return 0;
        }

        @Override
        public String getItem(int i) {
            if (mData != null && mData.data != null && mData.data.data != null && i >= 0 && i < mData.data.data.size()) {
                return mData.data.data.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if (mData != null && mData.data != null && mData.data.data != null && i >= 0 && i < mData.data.data.size()) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (mData == null || getItem(i) == null) {
                return null;
            }
            if (view == null) {
                // A recycled row is reused and restyled for the new item.
                view = new ItemView(mContext);
            }
            ((ItemView) view).setContent(mData, getItem(i));
            return view;
        }
    }

    /**
     * Row view holding an optional icon and a text, styled from the model given to setContent
     * rather than from the outer selector.
     */
    public class ItemView extends LinearLayout {

        private ImageView mIcon;
        private TextView mText;
        private MtSelectorModel mData;

        private ItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
        }

        public void setContent(@Nullable MtSelectorModel data, @Nullable CharSequence content) {
            if (data == null || content == null) {
                return;
            }
            mData = data;
            // The icon is created and added only while iconVisiable is true; an icon that is
            // already added stays on later calls.
            if (mData.iconVisiable) {
                if (mIcon == null) {
                    mIcon = new ImageView(getContext());
                }
                mIcon.setScaleType(ImageView.ScaleType.CENTER);
                // The icon image is set as the background, so it follows the view's selected state
                // through setSelected.
                mIcon.setBackgroundResource(R.drawable.commonui_listselector_item_icon);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (indexOfChild(mIcon) < 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    addView(mIcon, layoutParams);
                }
            }
            if (mText == null) {
                mText = new TextView(getContext());
                mText.setSingleLine(true);
                mText.setEllipsize(TextUtils.TruncateAt.END);
                // The id comes from the hash of a random UUID, which gives the TextView an id
                // without a resource.
                mText.setId(UUID.randomUUID().hashCode());
                mText.setGravity(Gravity.CENTER);
            }
            mText.setText(content);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (indexOfChild(mText) < 0) {
                addView(mText, layoutParams);
            }
            // An itemTextSize above 0 is applied in sp. Otherwise the h5 dimension is applied in
            // pixels.
            if (mData.itemTextSize <= 0) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.commonui_text_size_h5));
            } else {
                mText.setTextSize(mData.itemTextSize);
            }
            // Defaults are written back into the model, so every later row of this column reuses
            // the values the first row filled in.
            if (mData.itemBackgroundResId <= 0) {
                mData.itemBackgroundResId = R.drawable.commonui_listselector_item_layered1_background;
            }
            // mutate keeps each row's drawable state separate from other rows using the same
            // resource.
            setBackground(ContextCompat.getDrawable(getContext(), mData.itemBackgroundResId).mutate());
            if (mData.itemTextColors == null) {
                mData.itemTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            }
            mText.setTextColor(mData.itemTextColors);
            if (mData.itemHeight <= 0) {
                mData.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
            }
            // The cast holds because the row is laid out by a ListView. The float height is
            // truncated to whole pixels.
            AbsListView.LayoutParams listLayoutParams = (AbsListView.LayoutParams) getLayoutParams();
            if (listLayoutParams == null) {
                listLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mData.itemHeight);
            } else {
                listLayoutParams.height = (int) mData.itemHeight;
            }
            setLayoutParams(listLayoutParams);
        }

        @Override
        public void setSelected(boolean selected) {
            // Passes the selected state on to the text and icon, so their state-dependent colors
            // and drawables follow the row.
            super.setSelected(selected);
            if (mText != null) {
                mText.setSelected(selected);
            }
            if (mIcon != null) {
                mIcon.setSelected(selected);
            }
        }
    }
}
