/*
 * Runs a set of registered input checks and pushes each result list to its display view. register
 * stores each rule with its view under an increasing id. validateAll, validateStrict and
 * recheckById then walk the shared entries list, call runCheck with a mode and hand the results to
 * the entry's view. A result list counts as passing only when every item in it is CORRECT.
 */
package com.meituan.passport.oversea.checker;

import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class InputCheckerGroup {

    /**
     * Entries are kept in registration order, which is also the order in which checks run and
     * views update.
     */
    public final ArrayList<CheckEntry> entries = new ArrayList();
    public int nextId = 0;

    /**
     * A null or empty list passes, and one item in any other state fails the whole list; for
     * example, [CORRECT, NONE] gives false. The loop keeps going after a failure but cannot flip
     * the result back.
     */
    public static boolean isAllCorrect(List<CheckResult2> results) {
        if (!CollectionUtils.isEmpty(results)) {
            boolean allCorrect = true;
            for (CheckResult2 result : results) {
                if (!allCorrect || result.status != PassportInputCheckViewItem.CheckState.CORRECT) {
                    allCorrect = false;
                }
            }
            return allCorrect;
        }
        return true;
    }

    /**
     * Ids start at 0 and rise by one per call, so the second registration gets 1; recheckById
     * finds entries by this id.
     */
    public final int register(PassportInputCheckView passportInputCheckView, CheckRule checkRule) {
        int id = this.nextId;
        this.entries.add(new CheckEntry(id, passportInputCheckView, checkRule));
        this.nextId++;
        return id;
    }

    /**
     * Checks every entry in its own default mode without stopping early, so every view shows fresh
     * results; entries with a null rule are skipped and count as passing.
     */
    public final boolean validateAll() {
        if (CollectionUtils.isEmpty(this.entries)) {
            return true;
        }
        boolean allCorrect = true;
        for (CheckEntry checkEntry : this.entries) {
            if (checkEntry != null) {
                CheckRule checkRule = checkEntry.checker;
                if (checkRule == null) {
                    continue;
                }
                ArrayList results = checkRule.runCheck(checkRule.getDefaultMode());
                allCorrect = allCorrect && isAllCorrect(results);
                PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                if (passportInputCheckView != null) {
                    passportInputCheckView.setData(results);
                }
            }
        }
        return allCorrect;
    }

    /**
     * Empty inputs are reported on all views before any format errors. The format pass runs only
     * when every EMPTY check passes, so a form with one blank field shows only empty warnings.
     */
    public final boolean validateStrict() {
        if (CollectionUtils.isEmpty(this.entries)) {
            return true;
        }
        // First pass only looks for empty inputs.
        boolean allCorrect = true;
        for (CheckEntry checkEntry : this.entries) {
            if (checkEntry != null) {
                CheckRule checkRule = checkEntry.checker;
                if (checkRule == null) {
                    continue;
                }
                ArrayList results = checkRule.runCheck(CheckMode.EMPTY);
                allCorrect = allCorrect && isAllCorrect(results);
                PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                if (passportInputCheckView != null) {
                    passportInputCheckView.setData(results);
                }
            }
        }
        if (!allCorrect) {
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

    /**
     * Re-runs only the entry registered under groupId in the given mode, for example while one
     * field is edited; a negative id does nothing.
     */
    public final void recheckById(int groupId, CheckMode checkMode) {
        if (groupId >= 0 && !CollectionUtils.isEmpty(this.entries)) {
            boolean allCorrect = true;
            for (CheckEntry checkEntry : this.entries) {
                if (checkEntry.groupId == groupId) {
                    CheckRule checkRule = checkEntry.checker;
                    if (checkRule == null) {
                        continue;
                    }
                    ArrayList results = checkRule.runCheck(checkMode);
                    allCorrect = allCorrect && isAllCorrect(results);
                    PassportInputCheckView passportInputCheckView = checkEntry.inputView;
                    if (passportInputCheckView != null) {
                        passportInputCheckView.setData(results);
                    }
                }
            }
        }
    }
}
