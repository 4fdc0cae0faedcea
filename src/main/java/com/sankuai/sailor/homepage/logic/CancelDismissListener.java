/*
 * Cancel-button handler that only dismisses the dialog; showPopupDialog attaches it when
 * cancelButtonText is non-empty.
 */
package com.sankuai.sailor.homepage.logic;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
