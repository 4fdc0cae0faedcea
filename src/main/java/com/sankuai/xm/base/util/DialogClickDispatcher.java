/*
 * Forwards an item index from DownToUpSlideDialog to a DialogInterface.OnClickListener, passing
 * the stored dialog as the interface; a null listener makes clicks do nothing.
 */
package com.sankuai.xm.base.util;

import android.content.DialogInterface;

import com.sankuai.xm.base.ui.DownToUpSlideDialog;

public final class DialogClickDispatcher {

  public final DialogInterface.OnClickListener listener;
  public final DownToUpSlideDialog dialog;

  public DialogClickDispatcher(DialogInterface.OnClickListener listener, DownToUpSlideDialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  public final void onItemClick(final int which) {
    if (listener == null) {
      return;
    }
    this.listener.onClick(dialog, which);
  }
}
