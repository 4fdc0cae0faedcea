/*
 * Receives the result of a stored-password request started by LoginPasswordHelper.requestPassword
 * and routes it back into that helper.
 */
package com.meituan.passport.oversea.login;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CredentialRequestCompleteListener implements OnCompleteListener<CredentialRequestResponse> {
    public final LoginPasswordHelper helper;

    public CredentialRequestCompleteListener(LoginPasswordHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(@NonNull Task<CredentialRequestResponse> task) {
        // A successful request passes the credential on with autoSelect set to true. A null result
        // is reported through the save callback instead.
        if (task.isSuccessful()) {
            if(task.getResult() != null){
                helper.handleCredential(task.getResult().getCredential(), true);
            }else {
                helper.callSaveCallback(new Exception("task.getResult is null"), null);
            }
            return;
        }
        Exception e = task.getException();
        if (e instanceof ResolvableApiException) {
            // A resolvable error with SIGN_IN_REQUIRED stops here: an exception goes to the save
            // callback and no picker is shown. Every other failure goes to handleTaskException
            // with the read request code, which may start a resolution dialog.
            if(((ResolvableApiException)e).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED){
                helper.callSaveCallback(new Exception("no sign-in list to show"), null);
                return ;
            }
        }

        LoginPasswordHelper.handleTaskException(helper, task, LoginPasswordHelper.REQUEST_CODE_READ);
    }
}
