/*
 * Declares what a home bottom panel offers its host: switching among empty, loading and content
 * displays, init with a host Context, refresh and reset, expand, collapse and state setting, two
 * click listeners, and a move listener for tracking the header.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.view.View;

public interface HomeBottomViewApi {
    void showEmpty();
    void showLoading();
    void hideLoading();
    void showContent();
    void hideContent();
    void init(Context hostActivity);
    void refresh();
    void reset();

    void setDeliveryOrderText(String temp);

    void setOnDeliveryOrderClickListener(View.OnClickListener listener);

    int getHalfHeight();
    void setHomeBottomViewMoveListener(HomeBottomViewMoveListener moveListener);

    void updateState();

    void setState(int state);

    void setOnGoOnlineClickListener(View.OnClickListener listener);

    void expand();

    void collapse();

    interface HomeBottomViewMoveListener {
        void updateHeaderPosition(float bottomY, int viewType);
    }
}
