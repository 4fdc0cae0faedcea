package com.sankuai.titans.protocol.webcompat.elements;

/**
 * One of the title bar's four buttons (LL, LR left; RL, RR right).
 */
public interface ITitleBarButton {

    void setText(CharSequence text);

    void setTextColor(int color);

    void setTextSize(float size);
}
