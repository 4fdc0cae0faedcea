/*
 * Shows an optional single-line title above a single-choice grid of text cells built from an
 * MtSelectorModel. The constructors read the title size, title color and column count from styled
 * attributes, then build the GridView. setData rebuilds the children and attaches the model's
 * adapter to the grid, creating a GridViewAdapter when the model has none. Each cell is an
 * ItemView styled from the outer view's current model, and the first cell writes missing defaults
 * back into that model. An item click reports layer 0 and the tapped position to the model's
 * listener.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.ui.R;

public class MtGridSelector extends LinearLayout {

    private TextView mTitle;
    /**
     * Pixel size from the title_textSize attribute, falling back to the h5 dimension; setData
     * applies it only when it is positive.
     */
    private float mTitleTextSize;
    private int mTitleTextColor;
    /**
     * Model last accepted by setData. Every ItemView reads it when styling a cell, so cells show
     * nothing until it is set.
     */
    private MtSelectorModel mData = null;
    private GridView mGridView = null;
    private Context mContext;
    /**
     * Column count with a default of 4; init reads it only once, so it has to be filled before
     * init runs.
     */
    private int mGridColumnCount;

    public MtGridSelector(Context context) {
        this(context, null);
    }

    /**
     * Builds the grid but does not add it as a child; setData adds it. It relies on
     * mGridColumnCount having been read from the attributes first.
     */
    private void init() {
        setOrientation(VERTICAL);
        mGridView = new GridView(mContext);
        mGridView.setNumColumns(mGridColumnCount);
        // Spacing values are raw pixels, not dp, so the gap looks smaller on denser screens.
        mGridView.setHorizontalSpacing(10); //水平间距
        mGridView.setVerticalSpacing(10);  //垂直间距
        mGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Has to run before init, because init reads mGridColumnCount. The size and color fall back to
     * library resources when the attribute is absent.
     */
    private void initTypedArray(TypedArray typedArray) {
        mTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.MtGridSelector_title_textSize, getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
        mTitleTextColor = typedArray.getColor(R.styleable.MtGridSelector_title_color, ContextCompat.getColor(getContext(), R.color.commonui_title_color));
        mGridColumnCount = typedArray.getColor(R.styleable.MtGridSelector_column_count, 4);
    }

    public MtSelectorModel getData() {
        return mData;
    }

    public MtGridSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read and the TypedArray is recycled before init builds the grid with the
     * column count just read.
     */
    public MtGridSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtGridSelector, defStyleAttr, 0);
        initTypedArray(typedArray);
        typedArray.recycle();
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtGridSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtGridSelector, defStyleAttr, defStyleRes);
        initTypedArray(typedArray);
        typedArray.recycle();
        init();
    }

    /**
     * Null models, or models without nested data, are ignored and the previous content stays.
     * Otherwise all children are removed and re-added: first the title if its text is non-empty,
     * then the grid. A model without a title therefore drops a previously shown one.
     */
    public void setData(@Nullable MtSelectorModel data) {
        if (data != null && data.data != null) {
            mData = data;

            removeAllViews();
            if (!TextUtils.isEmpty(mData.data.title)) {
                // The title TextView is created once and reused across setData calls.
                if (mTitle == null) {
                    mTitle = new TextView(getContext());
                    mTitle.setSingleLine(true);
                    mTitle.setEllipsize(TextUtils.TruncateAt.END);
                    mTitle.setGravity(Gravity.CENTER);
                }
                mTitle.setText(mData.data.title);
                // A non-positive size leaves the TextView's default text size in place.
                if (mTitleTextSize > 0) {
                    // mTitleTextSize is already in pixels
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                }
                try {
                    mTitle.setTextColor(mTitleTextColor);
                } catch (Exception e) {
                    // ignore
                }
                if (indexOfChild(mTitle) < 0) {
                    addView(mTitle);
                }
            }
            // The adapter lives on the model so MtSelectorModel.refresh can notify it later. An
            // adapter already on the model is reused and only pointed at this model.
            if (mData.adapter == null) {
                mData.adapter = new GridViewAdapter();
            }
            mData.adapter.setData(mData);
            mGridView.setAdapter(mData.adapter);
            mData.adapter.notifyDataSetChanged();
            if (indexOfChild(mGridView) < 0) {
                // The grid fills the space left below the title.
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mGridView, layoutParams);
            }

            // The listener is replaced on every setData. It reads the mData field at click time,
            // so it always reports to the latest model's listener.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Focus is taken in touch mode before the selection moves to the tapped
                    // position.
                    mGridView.requestFocusFromTouch();
                    mGridView.setSelection(position);
                    if (mData.onSelectorItemClickListener != null) {
                        // The grid holds a single list, so the layer is always 0; MtListSelector
                        // passes its column index here instead.
                        mData.onSelectorItemClickListener.onItemClick(0, position);
                    }
                }
            });
        }
    }

    /**
     * Serves the model's string list. The count is the list size, and positions outside 0..size-1
     * give a null item and id 0.
     */
    public class GridViewAdapter extends MtSelectorBaseAdapter {
        MtSelectorModel mData = null;

        /**
         * Private, so only code inside MtGridSelector can create it; that happens in setData.
         */
        private GridViewAdapter() {
        }

        @Override
        public void setData(MtSelectorModel data) {
            mData = data;
        }

        @Override
        public int getCount() {
            // A null at any link of model, data or data.data gives an empty grid.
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
            // A position without an item still gets a cell with empty text, so the grid always
            // receives a view.
            if (getItem(i) == null) {
                view = view == null ? new ItemView(mContext) : view;
                ((ItemView) view).setContent("");
                return view;
            }
            if (view == null) {
                view = new ItemView(mContext);
            }
            ((ItemView) view).setContent(getItem(i));
            return view;
        }
    }

    /**
     * Grid cell: a centered horizontal LinearLayout around one single-line TextView, styled from
     * the enclosing MtGridSelector's mData.
     */
    public class ItemView extends LinearLayout {

        private TextView mText;

        private ItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
        }

        public void setContent(@Nullable CharSequence content) {
            // Without a model on the grid, or with null content, the cell is left unchanged.
            if (content == null || mData == null) {
                return;
            }
            if (mText == null) {
                mText = new TextView(getContext());
                mText.setSingleLine(true);
                mText.setEllipsize(TextUtils.TruncateAt.END);
                mText.setGravity(Gravity.CENTER);
            }
            mText.setText(content);
            // An itemTextSize above 0 is applied in sp, setTextSize's default unit. Otherwise the
            // h5 dimension is applied in pixels.
            if (mData.itemTextSize <= 0) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.commonui_text_size_h5));
            } else {
                mText.setTextSize(mData.itemTextSize);
            }
            // Defaults are written back into the shared model. The first cell fills them in, and
            // later cells, plus any other view using the same model, see the filled values.
            if (mData.itemBackgroundResId <= 0) {
                mData.itemBackgroundResId = R.drawable.commonui_gridselector_item_background;
            }
            // mutate gives this cell its own drawable state, so a pressed or selected state on one
            // cell does not carry over to cells using the same resource.
            setBackground(ContextCompat.getDrawable(getContext(), mData.itemBackgroundResId).mutate());
            if (mData.itemTextColors == null) {
                mData.itemTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            }
            mText.setTextColor(mData.itemTextColors);
            if (mData.itemHeight <= 0) {
                mData.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
            }
            // The cast holds because the cell sits inside a GridView. The float height is
            // truncated; for example 44.7 px becomes 44.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mData.itemHeight);
            } else {
                layoutParams.height = (int) mData.itemHeight;
            }
            setLayoutParams(layoutParams);
            // The TextView is added once; later setContent calls only restyle it.
            if (indexOfChild(mText) < 0) {
                addView(mText);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (mText != null) {
                mText.setSelected(selected);
            }
        }
    }
}
