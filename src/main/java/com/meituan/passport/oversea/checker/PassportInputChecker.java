/*
 * Validates one PassportInput by its input type and the requested mode, producing the result list
 * a PassportInputCheckView shows. Empty modes report a blank field with a single NONE item, and
 * format modes apply the type's rules. Passwords get a checklist in which each format rule is
 * listed as CORRECT or WRONG. User name, email and other inputs add a NONE item only when a rule
 * fails, so an empty list means they passed.
 */
package com.meituan.passport.oversea.checker;

import android.text.TextUtils;

import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class PassportInputChecker implements CheckRule {

    public final PassportInput input;
    /**
     * Mode returned by getDefaultMode; the one-argument constructor sets EMPTY.
     */
    public final CheckMode mode;

    public PassportInputChecker(PassportInput passportInput) {
        this.input = passportInput;
        this.mode = CheckMode.EMPTY;
    }

    public PassportInputChecker(PassportInput passportInput, CheckMode checkMode) {
        this.input = passportInput;
        this.mode = checkMode;
    }

    /**
     * EMPTY and EMPTY_AND_FORMAT ask for the blank-field check; FORMAT and FORMAT_AND_SPACE skip
     * it.
     */
    public static boolean isEmptyMode(CheckMode checkMode) {
        if (checkMode == CheckMode.EMPTY || checkMode == CheckMode.EMPTY_AND_FORMAT) {
            return true;
        }
        return false;
    }

    /**
     * FORMAT, EMPTY_AND_FORMAT and FORMAT_AND_SPACE run the type rules.
     */
    public static boolean isFormatMode(CheckMode checkMode) {
        if (checkMode == CheckMode.FORMAT || checkMode == CheckMode.EMPTY_AND_FORMAT || checkMode == CheckMode.FORMAT_AND_SPACE) {
            return true;
        }
        return false;
    }

    @Override
    public final ArrayList<CheckResult2> runCheck(CheckMode checkMode) {
        ArrayList<CheckResult2> checkResults;
        PassportInput passportInput = this.input;
        // With no input there is nothing to check and null is returned, which
        // InputCheckerGroup.isAllCorrect treats as passing.
        if (passportInput == null) {
            return null;
        }
        // Input type by ordinal: 0 password, 1 user name, 2 email, anything else plain text.
        switch (passportInput.getPassPortInputType().ordinal()) {
            case 0:
                checkResults = new ArrayList<>();
                String text2 = this.input.getText();
                // A blank password in an empty mode yields only the empty item. A non-blank one in
                // pure EMPTY mode yields an empty list, since no format rule runs.
                if (isEmptyMode(checkMode) && TextUtils.isEmpty(text2)) {
                    CheckResult2 checkResult6 = new CheckResult2();
                    checkResult6.status = PassportInputCheckViewItem.CheckState.NONE;
                    checkResult6.message = I18nStringUtil.getString("passport_check_password_empty");
                    checkResults.add(checkResult6);
                } else {
                    boolean lengthValid = false;
                    int length = !TextUtils.isEmpty(text2) ? text2.length() : 0;
                    // Length is counted on the raw text, spaces included: 8 to 32 characters
                    // passes, so a 7- or 33-character password is WRONG.
                    if (length >= 8 && length <= 32) {
                        lengthValid = true;
                    }
                    // The three lookaheads need a letter or digit, a letter or non-word character,
                    // and a digit or non-word character, which means at least two of letters,
                    // digits and symbols. "abc12345" and "abc!defg" pass, while "abcdefgh" and
                    // "12345678" fail.
                    boolean matches = Pattern.compile("^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{2,}$").matcher(text2).matches();
                    // Both format items are always added so the view can tick each rule; for
                    // example, "abcdefgh" gives WRONG for format and CORRECT for length.
                    if (isFormatMode(checkMode)) {
                        CheckResult2 checkResult7 = new CheckResult2();
                        checkResult7.status = matches ? PassportInputCheckViewItem.CheckState.CORRECT : PassportInputCheckViewItem.CheckState.WRONG;
                        checkResult7.message = I18nStringUtil.getString("passport_check_password_contain_invalid");
                        checkResults.add(checkResult7);
                        CheckResult2 checkResult8 = new CheckResult2();
                        checkResult8.status = lengthValid ? PassportInputCheckViewItem.CheckState.CORRECT : PassportInputCheckViewItem.CheckState.WRONG;
                        checkResult8.message = I18nStringUtil.getString("passport_check_password_length");
                        checkResults.add(checkResult8);
                        if (checkMode == CheckMode.FORMAT_AND_SPACE) {
                            CheckResult2 checkResult9 = new CheckResult2();
                            checkResult9.status = (text2 == null || !text2.contains(" ")) ? PassportInputCheckViewItem.CheckState.CORRECT : PassportInputCheckViewItem.CheckState.WRONG;
                            checkResult9.message = I18nStringUtil.getString("passport_check_password_spaces");
                            checkResults.add(checkResult9);
                        }
                    }
                }
                break;
            case 1:
                checkResults = new ArrayList();
                String text3 = this.input.getText();
                if (isEmptyMode(checkMode) && TextUtils.isEmpty(text3)) {
                    CheckResult2 checkResult13 = new CheckResult2();
                    checkResult13.status = PassportInputCheckViewItem.CheckState.NONE;
                    checkResult13.message = I18nStringUtil.getString("passport_check_username_empty");
                    checkResults.add(checkResult13);
                } else if (!TextUtils.isEmpty(text3)) {
                    boolean lengthValid = false;
                    // Length is measured after trimming, so "  a " counts as 1 and an all-space
                    // entry as 0; 2 to 50 characters passes.
                    String trim2 = text3.trim();
                    if (!TextUtils.isEmpty(trim2)) {
                        int length2 = trim2.length();
                        if (length2 >= 2 && length2 <= 50) {
                            lengthValid = true;
                        }
                    }
                    if (isFormatMode(checkMode) && !lengthValid) {
                        CheckResult2 checkResult14 = new CheckResult2();
                        checkResult14.status = PassportInputCheckViewItem.CheckState.NONE;
                        checkResult14.message = I18nStringUtil.getString("passport_check_username_length");
                        checkResults.add(checkResult14);
                    }
                }
                break;
            case 2:
                checkResults = new ArrayList();
                String emailText = this.input.getText();
                // Email is trimmed first, so surrounding spaces count neither as content nor
                // toward the length limit.
                String trim = emailText != null ? emailText.trim() : null;
                if (isEmptyMode(checkMode) && TextUtils.isEmpty(trim)) {
                    CheckResult2 checkResult3 = new CheckResult2();
                    checkResult3.status = PassportInputCheckViewItem.CheckState.NONE;
                    checkResult3.message = I18nStringUtil.getString("passport_check_email_empty");
                    checkResults.add(checkResult3);
                } else if (isFormatMode(checkMode)) {
                    // The length limit is checked before the pattern and only one email error is
                    // reported at a time; a 51-character address gets the too-long message alone.
                    if (trim.length() > 50) {
                        CheckResult2 checkResult4 = new CheckResult2();
                        checkResult4.status = PassportInputCheckViewItem.CheckState.NONE;
                        checkResult4.message = I18nStringUtil.getString("passport_check_email_too_long");
                        checkResults.add(checkResult4);
                    } else if (!Pattern.compile("^[a-zA-Z0-9-_.+]+@([a-zA-Z0-9_-]+\\.)+[a-zA-Z]{2,6}$").matcher(trim).matches()) {
                        CheckResult2 checkResult5 = new CheckResult2();
                        checkResult5.status = PassportInputCheckViewItem.CheckState.NONE;
                        checkResult5.message = I18nStringUtil.getString("passport_check_email_invalid");
                        checkResults.add(checkResult5);
                    }
                }
                break;
            default:
                checkResults = new ArrayList<>();
                String text4 = this.input.getText();
                if (isEmptyMode(checkMode) && TextUtils.isEmpty(text4)) {
                    CheckResult2 checkResult15 = new CheckResult2();
                    checkResult15.status = PassportInputCheckViewItem.CheckState.NONE;
                    // Other input types have no format rules, only a blank check with an empty
                    // message.
                    checkResult15.message = "";
                    checkResults.add(checkResult15);
                }
                break;
        }
        return checkResults;
    }

    @Override
    public final CheckMode getDefaultMode() {
        return this.mode;
    }
}
