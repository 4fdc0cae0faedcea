/*
 * Wraps a vertical RecyclerViewCompat in the pull-to-refresh base and adds a second pair of
 * loading indicators that live inside the list. createRefreshableView builds the list and both
 * LoadingLayouts, hidden. The header layout is attached as a list header, and the footer layout is
 * kept in footerContainer. setRefreshingInternal hides the base class's own header or footer,
 * shows the in-list one and scrolls. onReset shows the original again, scrolls back if the edge is
 * visible, then hides and resets the in-list layout. Label setters reach both in-list layouts,
 * while the appearance setters change only the base header and the in-list header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.view.RecyclerViewCompat;

public class PullToRefreshRecyclerViewV2 extends PullToRefreshBase {

	/**
	 * Assigned only in createRefreshableView; the readiness checks, onReset and
	 * setRefreshingInternal all dereference it, so they rely on that method having run.
	 */
	public RecyclerViewCompat recyclerView;
	public FrameLayout footerContainer;

	public LoadingLayout headerLoadingLayout;
	public LoadingLayout footerLoadingLayout;

	public PullToRefreshRecyclerViewV2(Context context) {
		super(context);
		// Scrolling stays enabled while refreshing, in both constructors.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshRecyclerViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public final boolean isReadyForPullEnd() {
		// With no adapter or no attached children, pulling from the end is refused, unlike pulling
		// from the start.
		if (recyclerView.getAdapter() == null || recyclerView.getChildCount() <= 0) {
			return false;
		}
		// The last attached child must be the final adapter item, e.g. 20 items and last child at
		// position 19 passes 19 >= 19, and its bottom must then be at or above
		// recyclerView.getBottom().
		if (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= recyclerView.getAdapter().getItemCount() - 1) {
			return recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom();
		}
		return false;
	}

	@Override
	public final boolean isReadyForPullStart() {
		// An empty list counts as being at the top, so a pull-down refresh is still possible with
		// no items.
		if (recyclerView.getChildCount() <= 0) {
			return true;
		}
		// Only adapter position 0 with its top exactly at 0 allows the pull; a first item scrolled
		// to top -5 blocks it.
		if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
			return recyclerView.getChildAt(0).getTop() == 0;
		} else {
			return false;
		}
	}

	@Override
	public final View createRefreshableView(Context context, AttributeSet attrs) {

		recyclerView = new RecyclerViewCompat(context, attrs);
		// A vertical, non-reversed layout puts child 0 at the top and the last child at the
		// bottom, matching the two readiness checks.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The PullToRefresh attributes configure both loading layouts and are recycled once both
		// exist.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

		/**
		 * Create Loading Views ready for use later
		 */
		FrameLayout frame = new FrameLayout(context);
		// Wrapped in a frame so the list header is the frame, and only the inner layout's
		// visibility is toggled; it starts GONE so nothing shows until refreshing.
		headerLoadingLayout = createLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
		frame.addView(headerLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerLoadingLayout.setVisibility(View.GONE);
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.addHeaderView(frame);

		footerContainer = new FrameLayout(context);
		footerLoadingLayout = createLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
		footerContainer.addView(footerLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footerLoadingLayout.setVisibility(View.GONE);

		a.recycle();

		// The list gets the platform android.R.id.list id.
		recyclerView.setId(android.R.id.list);
		return recyclerView;
	}

	@Override
	public final void onReset() {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();

		/**
		 * If we're not showing the Refreshing view, or the list is empty, then
		 * the header/footer views won't show so we use the normal method.
		 */
		if (!getShowViewWhileRefreshing() || adapter == null || adapter.getItemCount() == 0) {
			super.onReset();
			return;
		}

		// The offset is the header height, negated on the header side, e.g. height 60 gives -60
		// for the header and +60 for the footer.
		int scrollToY = getHeaderHeight();
		final LoadingLayout originalLoadingLayout;
		final View originalLoadingView;
		final int selection;
		final boolean atEdge;

		switch (getCurrentMode().ordinal()) {
		case 2: // footer side
			originalLoadingLayout = footerLoadingLayout;
			originalLoadingView = getFooterLayout();
			selection = adapter.getItemCount() - 1;
			// True only when the last visible position is the final adapter item.
			atEdge = recyclerView.getLastVisiblePosition() == selection;
			break;
		default:
			originalLoadingLayout = headerLoadingLayout;
			originalLoadingView = getHeaderLayout();
			scrollToY *= -1;
			selection = 0;
			// True only when adapter position 0 is the first visible item.
			atEdge = recyclerView.getFirstVisiblePosition() == 0;
			break;
		}

		/**
		 * Show the original Loading View
		 */
		originalLoadingView.setVisibility(View.VISIBLE);

		/**
		 * Scroll so the View is at the same Y as the Loading View.
		 */
		if (atEdge && getState() != 3) {
			// Only when the edge item is visible and the state is not 3 does the list scroll to
			// that item and the wrapper shift by scrollToY.
			recyclerView.smoothScrollToPosition(selection);
			setHeaderScroll(scrollToY);
		}

		/**
		 * Hide Loading Views
		 */
		originalLoadingLayout.setVisibility(View.GONE);
		// The in-list layout is hidden and reset before the base reset runs.
		originalLoadingLayout.reset();

		/**
		 * Finally call onReset on the base class
		 */
		super.onReset();
	}

	@Override
	public final void setPullLabel(String pullLabel) {
		super.setPullLabel(pullLabel);

		// Mode.BOTH reports both sides, so only the null checks decide, and they skip layouts not
		// created yet.
		final Mode mode = Mode.BOTH;
		if (null != headerLoadingLayout && mode.showsHeader()) {
			headerLoadingLayout.setPullLabel(pullLabel);
		}
		if (null != footerLoadingLayout && mode.showsFooter()) {
			footerLoadingLayout.setPullLabel(pullLabel);
		}
	}

	@Override
	public final void setRefreshingLabel(String refreshingLabel) {
		super.setRefreshingLabel(refreshingLabel);

		final Mode mode = Mode.BOTH;
		if (null != headerLoadingLayout && mode.showsHeader()) {
			headerLoadingLayout.setRefreshingLabel(refreshingLabel);
		}
		if (null != footerLoadingLayout && mode.showsFooter()) {
			footerLoadingLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public final void setReleaseLabel(String releaseLabel) {
		super.setReleaseLabel(releaseLabel);

		final Mode mode = Mode.BOTH;
		if (null != headerLoadingLayout && mode.showsHeader()) {
			headerLoadingLayout.setReleaseLabel(releaseLabel);
		}
		if (null != footerLoadingLayout && mode.showsFooter()) {
			footerLoadingLayout.setReleaseLabel(releaseLabel);
		}
	}

	/**
	 * Appearance setters touch the base header layout and the in-list header only, never the
	 * footers; drawable changes then call refreshLoadingViewsSize.
	 */
	public void setFrameImageBackground(Drawable background_drawable) {
		LoadingLayout layout = getHeaderLayout();
		layout.setFrameImageBackground(background_drawable);
		headerLoadingLayout.setFrameImageBackground(background_drawable);
		refreshLoadingViewsSize();
	}

	public void setFrameImageVisibility(int visibility) {
		LoadingLayout layout = getHeaderLayout();
		layout.setFrameImageVisibility(visibility);
		headerLoadingLayout.setFrameImageVisibility(visibility);
	}

	public void setHeaderBackground(Drawable background) {
		// Only the in-list header gets this background; the base header layout is left as is.
		headerLoadingLayout.setBackgroundDrawable(background);
	}

	public void setHeaderTextVisibility(int visibility) {
		getHeaderLayout().setHeaderTextVisibility(visibility);
		headerLoadingLayout.setHeaderTextVisibility(visibility);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		LoadingLayout headerLayout = getHeaderLayout();
		headerLayout.setLoadingDrawable(drawable);
		headerLoadingLayout.setLoadingDrawable(drawable);
		refreshLoadingViewsSize();
	}

	public void setLoadingVisibility(int visibility) {
		LoadingLayout layout = getHeaderLayout();
		layout.setLoadingVisibility(visibility);
		headerLoadingLayout.setLoadingVisibility(visibility);
	}

	public void setPullImageDrawable(Drawable image) {
		final LoadingLayout headerLayout = getHeaderLayout();
		headerLayout.setPullImageDrawable(image);
		headerLoadingLayout.setPullImageDrawable(image);
		refreshLoadingViewsSize();
	}

	public void setPullImageVisibility(int visibility) {
		LoadingLayout headerLayout = getHeaderLayout();
		headerLayout.setPullImageVisibility(visibility);
		headerLoadingLayout.setPullImageVisibility(visibility);
	}

	@Override
	public void setRefreshingInternal(boolean doScroll) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();

		// If we're not showing the Refreshing view, or the list is empty, then
		// the header/footer views won't show so we use the normal method.
		if (!getShowViewWhileRefreshing() || adapter == null || adapter.getItemCount() == 0) {
			super.setRefreshingInternal(doScroll);
			return;
		}

		// The base refresh runs without scrolling, so this method does any scrolling itself.
		super.setRefreshingInternal(false);

		final LoadingLayout listViewLoadingLayout;
		final View originalLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode().ordinal()) {
		case 2: // footer side
			listViewLoadingLayout = footerLoadingLayout;
			originalLoadingView = getFooterLayout();
			selection = adapter.getItemCount() - 1;
			// Footer side subtracts the header height and header side adds it, e.g. scrollY -60
			// with height 60 gives 0 on the header side.
			scrollToY = getScrollY() - getHeaderHeight();
			break;
		default:
			listViewLoadingLayout = headerLoadingLayout;
			originalLoadingView = getHeaderLayout();
			selection = 0;
			scrollToY = this.getScrollY() + getHeaderHeight();
			break;
		}

		if (doScroll) {
			// We scroll slightly so that the list's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);
		}

		// Hide our original Loading View
		originalLoadingView.setVisibility(View.INVISIBLE);

		// Show the list's Loading View and set it to refresh
		listViewLoadingLayout.setVisibility(View.VISIBLE);
		listViewLoadingLayout.rotateArrowForward();

		if (doScroll) {
			// Make sure the list is scrolled to show the loading
			// header/footer
			recyclerView.smoothScrollToPosition(selection);

			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	/**
	 * Text colour goes to the base header layout and the in-list header, not the footers.
	 */
	public void setTextColor(int color) {
		getHeaderLayout().setTextColor(color);
		headerLoadingLayout.setTextColor(color);
	}
}
