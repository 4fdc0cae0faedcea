/*
 * Retry handler for a list fragment: each click is reported to AopHelper, then the fragment's list
 * is marked not shown and refresh is called on it.
 */
package com.sankuai.android.spawn.base;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class ListRetryClickListener implements View.OnClickListener {

	public final BaseListFragment listFragment;

	public ListRetryClickListener(BaseListFragment listFragment) {
		this.listFragment = listFragment;
	}

	public final void onClick(View v) {
		AopHelper.onViewClicked(v);
		this.listFragment.setListShown(false);
		this.listFragment.refresh();
	}
}
