/*
 * Holds one check outcome: its display state and the message to show.
 */
package com.meituan.passport.oversea.checker;

import com.meituan.passport.oversea.view.PassportInputCheckViewItem;

public final class CheckResult2 {
    public PassportInputCheckViewItem.CheckState status;
    public String message;

}
