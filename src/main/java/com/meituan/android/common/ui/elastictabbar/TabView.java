/*
 * Turns a content view into a tab that can shrink from its full layout down to just its title.
 * setResource must run first. It checks that the title is a TextView, adds the content and a
 * CloneView of the title, and collects the other children that fade out. onLayout works out the
 * offset that would centre the clone in the tab. setCollapseProgress then fades or hides the other
 * children and slides the clone by progress times that offset. getContentWidth gives the matching
 * tab width for a progress value.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

public class TabView extends FrameLayout {

    private static final String TAG = "TabView";

    /**
     * Kept only to build the CloneView in setResource.
     */
    private Context context;

    /**
     * Set only by setResource; onLayout reads it with no null check, so setResource must run
     * before the first layout pass.
     */
    private View content;
    @IdRes
    private int mainId;  // 折叠必显示的View （一般为标题）

    /**
     * The real title under content; it is shown only at progress 0, and at any other progress the
     * clone stands in for it.
     */
    private View mainView;
    private CloneView cloneView;  // titleView的克隆（用于伸缩时移动/隐藏）
    private List<View> allSubViews = new ArrayList<>(); // 需要随伸缩隐藏/渐变的子View

    private int titleDeltaX, titleDeltaY; // 伸缩时，titleView克隆品的偏移
    private int collapsedTitleWidth; // 折叠情况下，titleView的实际宽度，用于动画计算

    /**
     * Last applied progress in 0..1; it starts at 0, so a first setCollapseProgress(0) returns
     * early and leaves the views as they are.
     */
    private float progress;  // 伸缩比例

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        progress = 0;
        collapsedTitleWidth = 0;
    }

    /**
     * 收集content下的子View（忽略标题View）
     */
    private void findAndCollectSubViews(View view) {
        if (view == null) return;

        // Stopping here keeps the title and everything under it out of the list; its ancestors are
        // searched but never added, so hiding the list never hides the title's own path.
        if (view.getId() == mainId) {  // 忽略主标题
            return;
        }

        // A ViewGroup itself is not collected; a child holding the title is searched recursively,
        // and every other non-null child is added whole.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) != null && ((ViewGroup) view).getChildAt(i).findViewById(mainId) == null) {
                    allSubViews.add(((ViewGroup) view).getChildAt(i));
                } else {
                    findAndCollectSubViews(((ViewGroup) view).getChildAt(i));
                }
            }
            return;
        }

        allSubViews.add(view);
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Inside this FrameLayout, addView turns plain ViewGroup.LayoutParams into
        // FrameLayout.LayoutParams, which support margins, so the clone passes this check.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * 获取某一折叠度下的内容宽度
     */
    public int getContentWidth(float progress, int min_width) {
        int partWidth = getWidth();
        // 20dp is cut to whole pixels and then doubled, giving a margin on each side of the
        // collapsed title; min_width plays no part in the result.
        int overWidth = collapsedTitleWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) * 2;
        // If the collapsed title plus margins is already wider than the tab, the width stays the
        // same at every progress.
        if (overWidth > partWidth) {
            return partWidth;
        } else {
            // Linear from the full width at 0 to overWidth at 1; e.g. width 300, title 60 and
            // density 2 give overWidth 140, so progress 0.5 returns 300 + (140 - 300) * 0.5 = 220.
            return (int) (partWidth + (overWidth - partWidth) * progress);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The cast holds because setResource refused any title that is not a TextView.
        TextView titleView = ((TextView) (content.findViewById(mainId)));
        if (titleView == null || titleView.getLayout() == null) {
            return;
        }

        // 尺寸尚未确定时跳过
        if (titleView.getHeight() <= 0 || getWidth() <= 0) {
            return;
        }

        // titleView 的实际宽度
        collapsedTitleWidth = (titleView.getLayout() == null ? titleView.getWidth() : (int) titleView.getLayout().getLineWidth(0));

        // 伸缩时，titleView克隆品的偏移 = [ 非压缩时的克隆品位置 - 压缩时的克隆品位置 ]
        titleDeltaX = (this.getWidth() - collapsedTitleWidth) / 2 - titleView.getLeft();
        titleDeltaY = (this.getHeight() - titleView.getHeight()) / 2 - titleView.getTop();
        // Reapplies the stored progress so the clone follows the new offsets after a relayout.
        cloneView.setTranslationX(progress * titleDeltaX);
        cloneView.setTranslationY(progress * titleDeltaY);
    }

    /**
     * 设置折叠度
     */
    public void setCollapseProgress(float progress) {
        // Nothing happens until setResource has supplied content that holds the title.
        if (content == null || content.findViewById(mainId) == null) {
            return;
        }

        // Out-of-range values are ignored rather than clamped, and a repeated value skips all view
        // updates.
        if (progress < 0 || progress > 1) return;
        if (progress == this.progress) return;

        // A tolerance is used for zero instead of an exact match; this branch alone puts the real
        // title back and resets the alpha of the other views.
        if (Math.abs(progress) < 0.0001f) {  // 全展开
            // 显示其它子views
            for (View subView : this.allSubViews) {
                if (subView != null) {
                    subView.setVisibility(VISIBLE);
                    subView.setAlpha(1);
                }
            }

            // 显示主标题，隐藏主标题的克隆品
            mainView.setVisibility(VISIBLE);
            cloneView.setVisibility(INVISIBLE);
        } else if (progress == 1) { // 全折叠
            // 隐藏其它子views
            for (View subView : this.allSubViews) {
                if (subView != null) {
                    subView.setVisibility(INVISIBLE);
                }
            }

            // 隐藏主标题，显示主标题的克隆品
            mainView.setVisibility(INVISIBLE);
            cloneView.setVisibility(VISIBLE);
            // At progress 1 the clone moves by the full offset, which centres it in the tab.
            cloneView.setTranslationX(progress * titleDeltaX);
            cloneView.setTranslationY(progress * titleDeltaY);
        } else {
            // The other views fade only up to 0.3; above that they are hidden outright.
            if (progress > 0.3) {
                // 隐藏其它子views
                for (View subView : this.allSubViews) {
                    if (subView != null) {
                        subView.setVisibility(INVISIBLE);
                    }
                }
            } else { // progress <= 0.3
                // 通过透明度渐变
                for (View subView : this.allSubViews) {
                    if (subView != null) {
                        subView.setVisibility(VISIBLE);
                        // The alpha reaches 0 at 0.5, not 0.3; e.g. 0.2 gives 1 - 0.4 = 0.6, and
                        // 0.3 gives 0.4 just before the views are hidden.
                        subView.setAlpha(1 - progress / 0.5f);
                    }
                }
            }

            // 隐藏主标题，显示克隆品，并动画移动克隆品位置
            mainView.setVisibility(INVISIBLE);
            cloneView.setVisibility(VISIBLE);
            cloneView.setTranslationX(progress * titleDeltaX);
            cloneView.setTranslationY(progress * titleDeltaY);
        }

        // Saved only after the views are updated, so the early-return check compares against what
        // was last applied.
        this.progress = progress;
    }

    /**
     * 设置内容
     */
    public void setResource(final View content, @IdRes int titleResId) {

        // mainView is assigned inside this condition, so it holds the looked-up view even when the
        // TextView check then throws.
        if (content == null || (mainView = content.findViewById(titleResId)) == null || !(mainView instanceof TextView)) {
            throw new IllegalArgumentException("(content == null) || (content.findViewById(titleResId) == null) || !(mainView instanceof TextView)");
        }

        this.content = content;
        mainId = titleResId;

        // 建立title的克隆（用于折叠对齐）
        cloneView = new CloneView(context);
        cloneView.setVisibility(INVISIBLE);
        cloneView.attach(mainView);
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after content so the FrameLayout draws the clone on top of it.
        addView(cloneView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 查找出需要渐隐渐显的【其它】子Views
        findAndCollectSubViews(content);

        // 布局完成后，将克隆品对齐到标题的位置
        this.post(new Runnable() {
            @Override
            public void run() {

                int[] titleLocation = new int[]{0, 0};
                int[] colonLocation = new int[]{0, 0};
                mainView.getLocationOnScreen(titleLocation);
                content.getLocationOnScreen(colonLocation);

                // The margins are the title's offset from the content's top-left corner, so the
                // clone starts exactly over the real title.
                setMargins(cloneView, titleLocation[0] - colonLocation[0], titleLocation[1] - colonLocation[1], 0, 0);
            }
        });
    }
}
