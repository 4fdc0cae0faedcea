/*
 * Empty type whose instance ViewController passes to ConfirmInfo.show as its callback holder.
 */
package com.meituan.android.yoda.widget.tool;

public final class ViewControllerCallback {
}
