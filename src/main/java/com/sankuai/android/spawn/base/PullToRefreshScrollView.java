/*
 * Subclass of the library's pull-to-refresh scroll view whose e() takes the inner ScrollView built
 * by the superclass and attaches a scroll-changed listener to that view's ViewTreeObserver before
 * returning it.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshScrollView {

	public static final int DEFAULT_OFFSET = 0;

	public interface OnScrollListener {
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final ScrollView e(Context context, AttributeSet attrs) {
		// Construction stays in the superclass; this override only adds the observer to the
		// returned view.
		ScrollView scrollView = super.e(context, attrs);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public final void onScrollChanged() {
				int offset = DEFAULT_OFFSET;
			}
		});
		return scrollView;
	}
}
