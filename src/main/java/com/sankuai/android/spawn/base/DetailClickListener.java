/*
 * Click listener that keeps a detail fragment reference and, on each click, only reports the
 * clicked view to AopHelper.onViewClicked.
 */
package com.sankuai.android.spawn.base;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DetailClickListener implements View.OnClickListener {

	public final BaseDetailFragment detailFragment;

	public DetailClickListener(BaseDetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	public final void onClick(View v) {
		AopHelper.onViewClicked(v);
	}
}
