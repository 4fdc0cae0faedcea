/*
 * List fragment whose content is a pull-to-refresh ListView, with ensureList registering the
 * fragment as that view's refresh listener. reloadWithRefresh and reloadOnRefresh set
 * refreshPending before calling refresh(), and the next onLoadFinished calls o() on the view once
 * and clears the flag.
 */
package com.sankuai.android.spawn.base;

import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PullToRefreshListFragment<D, I> extends ModelItemListFragment<D, I> implements PullToRefreshBase.c<ListView> {

	public PullToRefreshListView pullToRefreshView;
	public boolean refreshPending;

	@Override
	public final View createContentView() {
		PullToRefreshListView pullToRefreshListView = new PullToRefreshListView(getActivity());
		((ListView) pullToRefreshListView.getRefreshableView()).setDrawSelectorOnTop(true);
		pullToRefreshView = pullToRefreshListView;
		return pullToRefreshListView;
	}

	@Override
	public void onLoadFinished(Loader<D> loader, D modelData, Exception loadError) {
		if (refreshPending) {
			pullToRefreshView.o();
			refreshPending = false;
		}
		// A load may finish after the fragment is detached, so the list is shown only while
		// isAdded() holds.
		if (isAdded()) {
			setListShown(true);
		}
	}

	@Override
	public void onTaskFinished(Object modelData, Exception loadError) {
		showLoadResult(loadError != null);
	}

	public final void reloadWithRefresh() {
		refreshPending = true;
		refresh();
	}

	public final void reloadOnRefresh() {
		refreshPending = true;
		refresh();
	}

	@Override
	public final void ensureList() {
		super.ensureList();
		// The view is null before createContentView runs and again after onDestroyView.
		if (pullToRefreshView != null) {
			pullToRefreshView.setOnRefreshListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pullToRefreshView = null;
	}
}
