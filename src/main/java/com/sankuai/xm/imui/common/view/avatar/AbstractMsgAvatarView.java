/*
 * Base for the avatar shown beside a chat message: a RelativeLayout that binds a ChatMessage,
 * forwards clicks and long presses on itself to the session adapter, and sizes itself to wrap its
 * children. The adapter is found lazily in the view hierarchy through SessionHelper and then
 * cached. bindMessage installs listeners only when that lookup succeeds and clears them otherwise.
 * Subclasses supply loadAvatar to render the image and read the bound message through getMessage.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.SessionHelper;

/**
 * 消息头像View
 */

public abstract class AbstractMsgAvatarView extends RelativeLayout {

    /**
     * Cached result of SessionHelper.findAdapter. It stays null until a lookup succeeds, and while
     * it is null every getCommonAdapter call tries the lookup again.
     */
    public ICommonAdapter commonAdapter;
    public ChatMessage message;

    public AbstractMsgAvatarView(Context context) {
        super(context);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定消息
     */
    @CallSuper
    public final void bindMessage(ChatMessage message) {
        // The listeners below capture this parameter, and each later bind replaces them, so they
        // report the most recently bound message.
        this.message = message;
        if (getCommonAdapter() != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    AbstractMsgAvatarView.this.getCommonAdapter().onAvatarClick(AbstractMsgAvatarView.this, message);
                }
            });

            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The adapter's result says whether the long press is consumed; a consumed
                    // one keeps the click listener from firing when the finger lifts.
                    return AbstractMsgAvatarView.this.getCommonAdapter().onAvatarLongClick(AbstractMsgAvatarView.this, message);
                }
            });
        } else {
            // Clearing both listeners removes the ones a previous bind installed when this view is
            // reused with no adapter reachable.
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    public final ICommonAdapter getCommonAdapter() {
        if (commonAdapter == null) {
            commonAdapter = SessionHelper.findAdapter(this);
        }
        return commonAdapter;
    }


    /**
     * 设置头像
     */
    public abstract void loadAvatar(int defaultResId, String imageUrl);

    public final ChatMessage getMessage() {
        return this.message;
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The RelativeLayout pass runs first so that every child has a measured size to read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A dimension is recomputed from the children only when it is wrap_content and the parent
        // did not fix it exactly.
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
                // Children with zero size are skipped, and each size includes its margins.
                // Example: a child 48 pixels tall with 4-pixel top and bottom margins counts as
                // 56.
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

            // Starting from RelativeLayout's result keeps the other dimension unchanged when only
            // one of them needs measuring.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if (maxHeight > 0 && heightNeedMeasure) {
                // Padding is added once around the largest child, so the view wraps its widest and
                // tallest children rather than their sum.
                height = maxHeight + getPaddingTop() + getPaddingBottom();
            }

            if (maxWidth > 0 && widthNeedMeasure) {
                width = maxWidth + getPaddingLeft() + getPaddingRight();
            }
            // If either size is still zero, RelativeLayout's measurement stands.
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }
}
