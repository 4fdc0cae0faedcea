/*
 * Completion listener for credential save tasks. A successful save is logged and reported to the
 * helper's save callback at once. Any failure goes to LoginPasswordHelper.handleTaskException with
 * REQUEST_CODE_SAVE, which may start a resolution dialog.
 */
package com.meituan.passport.oversea.login;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.meituan.android.mrn.util.MrnUtils;

public final class PasswordSaveCompleteListener implements OnCompleteListener {
    public final LoginPasswordHelper helper;

    public PasswordSaveCompleteListener(LoginPasswordHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if(task.isSuccessful()){
            MrnUtils.logPassportEvent("LoginPasswordHelper.savePassword","task.isSuccessful", "");
            helper.callSaveCallback(null, "");
            return;
        }
        LoginPasswordHelper.handleTaskException(helper, task, LoginPasswordHelper.REQUEST_CODE_SAVE);
    }
}
