package com.sankuai.titans.protocol.webcompat.elements;

import android.view.View;

/**
 * A container's title bar: the page title and a back action.
 */
public interface ITitleBar {

    View getView();

    void setTitleText(CharSequence title);

    void setOnBackClickListener(View.OnClickListener listener);
}
