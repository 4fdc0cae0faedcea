/*
 * Runs validation in a given mode and names its default mode.
 */
package com.meituan.passport.oversea.checker;

import java.util.ArrayList;

public interface CheckRule {
    ArrayList<CheckResult2> runCheck(CheckMode checkMode);

    CheckMode getDefaultMode();
}
