package com.meituan.android.yoda.fragment;

import android.view.View;

import com.sankuai.sailor.helmet.view.AccidentActivity;
import com.sankuai.sailor.helmet.view.AccidentHelpDialog;
import com.tencent.qcloud.tuikit.callkit.view.component.function.VideoCallerWaitingView;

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
			case 1: {
				AccidentHelpDialog dialog = (AccidentHelpDialog) this.target;
				dialog.dismiss();
				AccidentActivity activity = dialog.activity;
				if (activity != null) {
					// This path sends help action 3, while ViewClickListener sends 2.
					activity.handleChoice(3);
				}
				break;
			}
			default:
				VideoCallerWaitingView.d((VideoCallerWaitingView) this.target, view);
				break;
		}
	}
}
