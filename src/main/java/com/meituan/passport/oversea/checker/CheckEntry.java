/*
 * Pairs an input's check rule with the view that displays its results, under the id
 * InputCheckerGroup assigns; the no-argument form leaves the id at -1 and both references null.
 */
package com.meituan.passport.oversea.checker;

import com.meituan.passport.oversea.view.PassportInputCheckView;

public final class CheckEntry {
    public final int groupId;
    public PassportInputCheckView inputView;
    public CheckRule checker;

    public CheckEntry() {
        this(-1, null, null);
    }

    public CheckEntry(int groupId, PassportInputCheckView passportInputCheckView, CheckRule checkRule) {
        this.groupId = groupId;
        this.inputView = passportInputCheckView;
        this.checker = checkRule;
    }
}
