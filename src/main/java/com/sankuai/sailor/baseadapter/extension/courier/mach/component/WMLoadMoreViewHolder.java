/*
 * Renders a list's load-more footer for three states by setting localized text, with English
 * fallbacks, and hiding the animation view. A tip given to setNoMoreTip replaces the default
 * end-of-list text.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.waimai.machpro.component.list.LoadMoreViewHolder;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class WMLoadMoreViewHolder extends LoadMoreViewHolder {

    private View mAnimView;
    private TextView mLoadMoreText;
    private Context mContext;
    private TextPackageManager client = I18nFacade.getProductClient("7", "YOUR_I18N_PROJECT_KEY");

    /**
     * Forces full-width, wrap-height RecyclerView params on the footer. It caches the animation
     * and text views by id, so the layout must contain both ids or onStateChange dereferences
     * null.
     */
    public WMLoadMoreViewHolder(Context context, View loadMoreView) {
        super(loadMoreView);
        RecyclerView.LayoutParams virtualSc = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(virtualSc);
        this.mContext = context;
        mAnimView = loadMoreView.findViewById(Id.wm_mach_pro_loadmore_anim);
        mLoadMoreText = (TextView) loadMoreView.findViewById(Id.wm_mach_pro_loadmore_txt);
    }

    @Override
    public void onStateChange(int state) {
        // Both strings are resolved on every state change. State codes other than 101, 102 and 103
        // leave the views as they were.
        String loadingTip = client.translateOrDefault("list_refresh_loading", "Loading...");
        String loadMore = client.translateOrDefault("list_refresh_idle", "Pull up to load more");
        switch (state) {
            case 101:
                mLoadMoreText.setText(loadingTip);
                mAnimView.setVisibility(View.GONE);
                break;
            case 103:
                mAnimView.setVisibility(View.GONE);
                // A null or empty tip falls back to the fixed no-more-data text.
                if (TextUtils.isEmpty(this.mNoMoreTip)) {
                    mLoadMoreText.setText("no more data");
                } else {
                    mLoadMoreText.setText(this.mNoMoreTip);
                }
                break;
            case 102:
                mAnimView.setVisibility(View.GONE);
                mLoadMoreText.setText(loadMore);
                break;
        }
    }

    private String mNoMoreTip;

    public void setNoMoreTip(String noMoreTip) {
        this.mNoMoreTip = noMoreTip;
    }
}
