/*
 * Footer row for a list that shows either an animation view or a text line depending on the
 * load-more state passed in, with an optional tip shown when state 103 arrives.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.sailor.baseadapter.commons.DaltaVoLoadMoreIds;
import com.sankuai.waimai.machpro.component.list.LoadMoreViewHolder;

public class WMLoadMoreViewHolder extends LoadMoreViewHolder {

    private String mNoMoreTip;
    private TextView mLoadMoreText;
    private View mAnimView;

    public WMLoadMoreViewHolder(Context context, View itemView) {
        super(itemView);
        // Forces full-width, content-height row params whatever the inflated view had.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mAnimView = itemView.findViewById(DaltaVoLoadMoreIds.wm_mach_pro_loadmore_anim);
        mLoadMoreText = itemView.findViewById(DaltaVoLoadMoreIds.wm_mach_pro_loadmore_txt);
    }

    @Override
    public void onStateChange(int state) {
        // Only 101, 102 and 103 change anything; any other state leaves both views as they are.
        if (state == 101) {
            mLoadMoreText.setVisibility(View.GONE);
            mAnimView.setVisibility(View.VISIBLE);
        } else if (state == 103) {
            mAnimView.setVisibility(View.GONE);
            mLoadMoreText.setVisibility(View.VISIBLE);
            // An unset or empty tip clears the text instead of leaving earlier text shown.
            if (TextUtils.isEmpty(mNoMoreTip)) {
                mLoadMoreText.setText("");
            } else {
                mLoadMoreText.setText(mNoMoreTip);
            }
        } else if (state == 102) {
            // The text is cleared here but its visibility is left unchanged.
            mAnimView.setVisibility(View.GONE);

            mLoadMoreText.setText("");
        }
    }

    /**
     * Read only when state 103 arrives, so a tip set later shows on the next such state.
     */
    public void setNoMoreTip(String tip) {
        mNoMoreTip = tip;
    }
}
