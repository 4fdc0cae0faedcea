package com.meituan.android.yoda.fragment;

import android.view.View;

/**
 * The action code selects the handler, and target must be the matching type or the cast throws
 * ClassCastException.
 */
public final class ErrorClickListener implements View.OnClickListener {

	public final int action;
	public final Object target;

	public ErrorClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				BaseFragment fragment = (InfoErrorFragment) this.target;
				// Action 0 reports error code -1 under the fragment's requestCode. It does nothing
				// when no result handler is set.
				if (fragment.getVerifyResultHandler() != null) {
					fragment.getVerifyResultHandler().handleVerifyErrorCode(-1, fragment.requestCode);
				}
				break;
			}
			default:
				// The accident dialog's "I'm OK" (1) is served by helmet DelegatingClickListener, and the
				// call kit's waiting view is outside the build: nothing creates those kinds here.
				throw new IllegalStateException("no click kind " + this.action);
		}
	}
}
