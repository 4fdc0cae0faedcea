package com.meituan.passport.oversea.checker;

import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class InputCheckerGroup {

    public final ArrayList<CheckEntry> entries = new ArrayList();
    public int nextId = 0;

    public static boolean isAllCorrect(List<CheckResult2> list) {
        if (!CollectionUtils.isEmpty(list)) {
            boolean z = true;
            for (CheckResult2 checkResult2 : list) {
                if (!z || checkResult2.status != PassportInputCheckViewItem.CheckState.CORRECT) {
                    z = false;
                }
            }
            return z;
        }
        return true;
    }

    public final int register(PassportInputCheckView passportInputCheckView, CheckRule checkRule) {
        int i = this.nextId;
        this.entries.add(new CheckEntry(i, passportInputCheckView, checkRule));
        this.nextId++;
        return i;
    }

    public final boolean validateAll() {
        if (CollectionUtils.isEmpty(this.entries)) {
            return true;
        }
        boolean z = true;
        for (CheckEntry checkEntry : this.entries) {
            if (checkEntry != null) {
                CheckRule checkRule = checkEntry.checker;
                if (checkRule == null) {
                    continue;
                }
                ArrayList runCheck = checkRule.runCheck(checkRule.getDefaultMode());
                z = z && isAllCorrect(runCheck);
                PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                if (passportInputCheckView != null) {
                    passportInputCheckView.setData(runCheck);
                }
            }
        }
        return z;
    }

    public final boolean validateStrict() {
        if (CollectionUtils.isEmpty(this.entries)) {
            return true;
        }
        // First pass only looks for empty inputs.
        boolean z = true;
        for (CheckEntry checkEntry : this.entries) {
            if (checkEntry != null) {
                CheckRule checkRule = checkEntry.checker;
                if (checkRule == null) {
                    continue;
                }
                ArrayList runCheck = checkRule.runCheck(CheckMode.EMPTY);
                z = z && isAllCorrect(runCheck);
                PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                if (passportInputCheckView != null) {
                    passportInputCheckView.setData(runCheck);
                }
            }
        }
        if (!z) {
            return false;
        }
        // Second pass runs each checker's own mode and stops at the first failure.
        for (CheckEntry checkEntry2 : this.entries) {
            if (checkEntry2 != null && checkEntry2.checker == null) {
                continue;
            }
            CheckRule checkRule2 = checkEntry2.checker;
            ArrayList listDataSet = checkRule2.runCheck(checkRule2.getDefaultMode());
            PassportInputCheckView passportInputCheckView2 = checkEntry2.inputView;
            if (passportInputCheckView2 != null) {
                passportInputCheckView2.setData(listDataSet);
            }
            if (!isAllCorrect(listDataSet)) {
                return false;
            }
        }
        return true;
    }

    public final void recheckById(int i, CheckMode checkMode) {
        if (i >= 0 && !CollectionUtils.isEmpty(this.entries)) {
            boolean z = true;
            for (CheckEntry checkEntry : this.entries) {
                if (checkEntry.groupId == i) {
                    CheckRule checkRule = checkEntry.checker;
                    if (checkRule == null) {
                        continue;
                    }
                    ArrayList runCheck = checkRule.runCheck(checkMode);
                    z = z && isAllCorrect(runCheck);
                    PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                    if (passportInputCheckView != null) {
                        passportInputCheckView.setData(runCheck);
                    }
                }
            }
        }
    }
}
