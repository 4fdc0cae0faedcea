/*
 * Stacks one MtGridSelector per model vertically and keeps a footer with reset and commit buttons
 * at the bottom. setData rebuilds every child from a list of models. addChildView inserts extra
 * views just above the footer, building and adding the footer first if needed. Footer clicks go to
 * AopHelper.onViewClicked and then to the OnFooterClickListener. Set that listener before the
 * footer is first built, because click handlers are attached only when a listener is present at
 * that moment.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.List;

public class MtLayeredSelectorContainer extends LinearLayout {

    private Context mContext;
    private RelativeLayout mFooter;
    private OnFooterClickListener mOnFooterClickListener;
    private List<MtSelectorModel> mData;

    public MtLayeredSelectorContainer(Context context) {
        this(context, null);
    }

    public MtLayeredSelectorContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtLayeredSelectorContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtLayeredSelectorContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        mContext = context;
    }

    /**
     * Inserting at the footer's index pushes the footer down one slot, so it stays last. When the
     * footer is not yet a child, the view is added first and the footer after it.
     */
    public void addChildView(View childView, LayoutParams layoutParams) {
        if (mFooter == null) {
            initFooter();
        }
        int index = indexOfChild(mFooter);
        if (index < 0) {
            addView(childView, layoutParams);
            addView(mFooter);
        } else {
            addView(childView, index, layoutParams);
        }
    }

    /**
     * Inflates the footer without a parent. Each click handler checks the listener again at click
     * time before calling it.
     */
    public void initFooter() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooter = (RelativeLayout) inflater.inflate(R.layout.commonui_layeredselector_container_footer,null);
        if (mOnFooterClickListener != null) {
            mFooter.findViewById(R.id.reset).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    if (mOnFooterClickListener != null) {
                        mOnFooterClickListener.onReset();
                    }
                }
            });
            mFooter.findViewById(R.id.commit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    if (mOnFooterClickListener != null) {
                        mOnFooterClickListener.onCommit();
                    }
                }
            });
        }
    }

    /**
     * Null or empty lists are ignored. Otherwise all children, including views added through
     * addChildView, are removed and rebuilt, and null models are skipped.
     */
    public void setData(List<MtSelectorModel> data) {
        if (data != null && data.size() > 0) {
            mData = data;
            removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) != null) {
                    MtSelectorModel selectorModel = mData.get(i);
                    MtGridSelector itemView = new MtGridSelector(mContext);
                    itemView.setData(selectorModel);

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels on all four sides.
                    layoutParams.setMargins(10, 10, 10, 10);
                    addView(itemView, layoutParams);
                }
            }
            if (mFooter == null) {
                initFooter();
            }
            // removeAllViews has just detached the reused footer, so adding it again here does not
            // fail because it already has a parent.
            addView(mFooter);
        }
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener){
        mOnFooterClickListener = onFooterClickListener;
    }

    /**
     * Callbacks for the footer's reset and commit buttons.
     */
    public interface OnFooterClickListener{
        void onReset();

        void onCommit();
    }
}
