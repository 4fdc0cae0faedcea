/*
 * Base for views placed around a message body, such as the status, failure and nickname views. It
 * stores the bound message and routes the bit flags passed to dispatchUpdate to onRefresh,
 * onStatusUpdate and onExtraUpdate. Those three hooks do nothing here and are overridden by
 * subclasses. It also wraps its size around its visible children, the same way the avatar view
 * does. A subclass that overrides bindMessage must call super so that getMessage returns the new
 * message.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * 处在消息体两侧的View (包括最上方)(长按、发送失败的View)
 */
public abstract class AbstractMsgSideView extends RelativeLayout implements MsgSideListener {
    @Deprecated
    public ChatMessage message;


    public AbstractMsgSideView(Context context) {
        this(context, null);
    }

    public AbstractMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @CallSuper
    public void bindMessage(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onRefresh(ChatMessage message) {
    }

    @Override
    public void onStatusUpdate(ChatMessage message) {
    }

    /**
     * updateType is a bit mask, and several bits may be set in one call; the handlers then run in
     * the order refresh, status, extra. Example: 5 (1 | 4) runs onRefresh and then onStatusUpdate
     * but not onExtraUpdate. Bit 2 is not checked here.
     */
    @CallSuper
    public final void dispatchUpdate(int updateType, ChatMessage chatMessage) {
        if ((updateType & 1) == 1) {
            onRefresh(chatMessage);
        }
        if ((updateType & 4) == 4) {
            onStatusUpdate(chatMessage);
        }
        if ((updateType & 8) == 8) {
            onExtraUpdate(chatMessage);
        }
    }

    /**
     * Hook for bit 8 of dispatchUpdate; empty by default.
     */
    public void onExtraUpdate(ChatMessage chatMessage) {
    }

    public ChatMessage getMessage() {
        return message;
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures the children first, so their measured sizes are available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only a wrap_content dimension that the parent did not fix exactly is replaced.
        boolean widthNeedMeasure = (getLayoutParams().width == LayoutParams.WRAP_CONTENT &&
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY);
        boolean heightNeedMeasure = (getLayoutParams().height == LayoutParams.WRAP_CONTENT &&
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY);

        if (widthNeedMeasure || heightNeedMeasure) {
            int maxWidth = 0;
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                // Zero-sized children are skipped, and margins count toward each child's size.
                if (childView.getMeasuredHeight() > 0) {
                    int childHeight = childView.getMeasuredHeight();
                    childHeight += layoutParams.topMargin + layoutParams.bottomMargin;

                    if (childHeight > maxHeight) {
                        maxHeight = childHeight;
                    }
                }

                if (childView.getMeasuredWidth() > 0) {
                    int childWidth = childView.getMeasuredWidth();
                    childWidth += layoutParams.leftMargin + layoutParams.rightMargin;

                    if (childWidth > maxWidth) {
                        maxWidth = childWidth;
                    }
                }
            }

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if (maxHeight > 0 && heightNeedMeasure) {
                height = maxHeight + getPaddingTop() + getPaddingBottom();
            }

            if (maxWidth > 0 && widthNeedMeasure) {
                // Start and end padding are used for the width, so they follow the layout
                // direction.
                width = maxWidth + getPaddingStart() + getPaddingEnd();
            }
            // A zero result in either dimension leaves RelativeLayout's measurement in place.
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }
}
