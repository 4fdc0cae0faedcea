/*
 * Handles a click by action: 0 finishes the FaceDetectionFragment's activity, 1 closes an
 * AccidentHelpDialog, and any other value passes the click to VideoCallerWaitingView.a. The target
 * is cast per action.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.sankuai.sailor.helmet.view.AccidentActivity;
import com.sankuai.sailor.helmet.view.AccidentHelpDialog;
import com.tencent.qcloud.tuikit.callkit.view.component.function.VideoCallerWaitingView;

public final class ViewClickListener implements View.OnClickListener {

	public final int action;
	public final Object target;

	public ViewClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				((FaceDetectionFragment) this.target).getActivity().finish();
				break;
			case 1: {
				AccidentHelpDialog dialog = (AccidentHelpDialog) this.target;
				dialog.dismiss();
				AccidentActivity activity = dialog.activity;
				// The dialog is dismissed even without an activity, and choice 2 reaches one only
				// when it is set.
				if (activity != null) {
					activity.handleChoice(2);
				}
				break;
			}
			default:
				VideoCallerWaitingView.a((VideoCallerWaitingView) this.target, view);
				break;
		}
	}
}
