/*
 * Process-wide singleton that saves and retrieves the email-login password through the Google Play
 * Services credentials API. An activity is bound first: this checks Play Services once and builds
 * the credentials client and request. savePassword and requestPassword then start tasks whose
 * completion listeners call back into this helper. When a task fails with a resolvable error,
 * handleTaskException starts a system dialog with one of the two request codes, and the host must
 * pass the dialog's result to onActivityResult. Each pending callback is held in a field and
 * cleared after its first use.
 */
package com.meituan.passport.oversea.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment.EmailLoginCallback;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.LoginPasswordUtils.LoginPasswordCallback;
import com.meituan.passport.pojo.GetPasswordData;

import java.lang.ref.WeakReference;

/**
 * 密码辅助保存，仅限邮箱登录
 */
public final class LoginPasswordHelper {
    /**
     * 保存密码、读取密码弹窗的请求码
     */
    static final int REQUEST_CODE_SAVE = 1000;
    /**
     * The request code also decides which pending callback handleError and onActivityResult
     * complete.
     */
    static final int REQUEST_CODE_READ = 1001;

    /**
     * Held weakly, so the singleton does not keep a finished activity alive. If the reference is
     * cleared, later results fail with an "activity is null" exception.
     */
    public WeakReference<Activity> activityRef;

    public LoginPasswordCallback saveCallback;
    public EmailLoginCallback passwordCallback;

    /**
     * Completes the pending save callback: onSuccess when e is null, otherwise onFailure with e's
     * message, which is also logged. The field is then set to null, so a second call does nothing
     * until a new callback is set.
     */
    public void callSaveCallback(Exception e, String savePwd) {
        if (saveCallback != null) {
            if (e == null) {
                saveCallback.onSuccess();
            } else {
                saveCallback.onFailure(e.getMessage());
                MrnUtils.logPassportEvent("LoginPasswordHelper.savePwdCallback","e", e.getMessage());
            }
            saveCallback = null;
        }
    }

    /**
     * Completes the pending password callback. The GetPasswordData in e is delivered only when
     * fillPwd is null. When an exception is given, its message is only logged and the callback is
     * not invoked. In both cases the field is cleared.
     */
    public void callPasswordCallback(GetPasswordData e, Exception fillPwd) {
        if (passwordCallback != null) {
            if (fillPwd == null) {
                passwordCallback.onPasswordRetrieved(e);
            }else{
                MrnUtils.logPassportEvent("LoginPasswordHelper.getPwdCallback", "e", fillPwd.getMessage());
            }
            passwordCallback = null;
        }
    }


    /**
     * Drops both pending callbacks without notifying them.
     */
    public void reset() {
        saveCallback = null;
        passwordCallback = null;
    }

    public CredentialRequest credentialRequest;
    public CredentialsClient credentialsClient;
    public boolean googleServiceAvailable;

    /**
     * Set to true before the availability query, so the Play Services check runs at most once per
     * process. The result is cached in googleServiceAvailable.
     */
    public boolean googleServiceChecked = false;

    public static volatile LoginPasswordHelper instance;

    /**
     * Double-checked locking on the class. The volatile field makes the new instance visible to
     * other threads once it is published.
     */
    public static LoginPasswordHelper getInstance() {
        if (instance == null) {
            synchronized (LoginPasswordHelper.class) {
                if (instance == null) {
                    instance = new LoginPasswordHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the caller's save choice from savePassword; requestPassword resets it to false. It is
     * only read to pass into AnalyticsReporter calls.
     */
    public boolean savePasswordFlag;

    /**
     * Runs the one-time check if it has not run yet, then returns the cached result.
     */
    public boolean isGoogleServiceAvailable(Context context) {
        checkGoogleService(context);
        return googleServiceAvailable;
    }

    public void checkGoogleService(Context context) {
        if (!googleServiceChecked) {
            googleServiceChecked = true;
            //google service
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            googleServiceAvailable = errorCode == ConnectionResult.SUCCESS;
            MrnUtils.logPassportEvent("LoginPasswordHelper.checkGoogleServiceAvailable","haveGoogleService = ", String.valueOf(googleServiceAvailable));
        }
    }

    /**
     * 获取密码
     */
    public void requestPassword(FragmentActivity activity, @NonNull EmailLoginCallback callback) {
        // Binding first makes sure the availability check and client exist. If the activity is
        // null and no earlier bind succeeded, availability stays at its default of false and the
        // request fails at once.
        bindActivity(activity);
        passwordCallback = callback;
        if (!googleServiceAvailable) {
            callPasswordCallback(null, new Exception("Google service is not available"));
            return;
        }
        savePasswordFlag = false;
        // The listener either passes a credential to handleCredential or falls through to
        // handleTaskException with REQUEST_CODE_READ.
        credentialsClient.request(credentialRequest)
                .addOnCompleteListener(new CredentialRequestCompleteListener(this));
    }

    /**
     * 保存密码
     */
    public void savePassword(FragmentActivity activity, String account, String password, boolean savePassword, @NonNull LoginPasswordCallback callback) {
        bindActivity(activity);
        saveCallback = callback;
        if (!googleServiceAvailable) {
            callSaveCallback(new Exception("Google service is not available"), "");
            return;
        }
        savePasswordFlag = savePassword;
        Credential credential = new Credential.Builder(account)
                .setPassword(password)
                .build();
        // Completion goes to PasswordSaveCompleteListener. It reports success directly, or passes
        // failures to handleTaskException with REQUEST_CODE_SAVE.
        credentialsClient
                .save(credential)
                .addOnCompleteListener(new PasswordSaveCompleteListener(this));

    }

    /**
     * Accepts only a credential whose account type is null and whose id and password are both
     * non-empty, and only while a password callback is pending. For example, a credential with any
     * account type set, or with an empty password, sets flag to false. The outcome is logged and
     * tracked in both cases. On failure, callPasswordCallback is called with an exception.
     */
    public void handleCredential(Credential credential, boolean autoSelect) {
        boolean flag = true;
        if (credential != null) {
            if(credential.getAccountType() == null){
                if(passwordCallback != null){
                    if(!TextUtils.isEmpty(credential.getPassword()) && !TextUtils.isEmpty(credential.getId())){
                        callPasswordCallback(new GetPasswordData(credential.getId(), credential.getPassword(), autoSelect), null);
                    }else{
                        flag = false;
                    }
                }else{
                    flag = false;
                }
            }else{
                flag = false;
            }
        }else {
            flag = false;
        }
        MrnUtils.logPassportEvent("LoginPasswordHelper.reportAutoFillPwd","flag", String.valueOf(flag));
        AnalyticsReporter.getInstance().trackResource(savePasswordFlag, flag);
        if (!flag) {
            callPasswordCallback(null, new Exception("retrieve password failed"));
        }
    }

    public void bindActivity(FragmentActivity activity) {
        // Binding the same activity again is skipped. A different activity replaces the weak
        // reference and, when Play Services is available, the client and request are rebuilt for
        // it.
        if (activity == null || (activityRef != null ? activityRef.get() : null) == activity) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        if (!googleServiceChecked) {
            checkGoogleService(activity);
        }
        if (googleServiceAvailable) {
            CredentialsOptions options = new CredentialsOptions.Builder()
                    .forceEnableSaveDialog()
                    .build();
            credentialsClient = Credentials.getClient(activity, options);
            credentialRequest = new CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .setIdTokenRequested(false)
                    .build();
        }
    }

    /**
     * Receives the results of the resolution dialogs started by handleTaskException. The host must
     * call it with the request code it received. Request codes other than the two defined here are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((activityRef != null ? activityRef.get() : null) == null) {
            handleError(requestCode, new Exception("activity is null"));
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SAVE:
                // For the save dialog, RESULT_OK counts as saved. Any other result reports a "not
                // save password" failure to the save callback.
                if (resultCode == Activity.RESULT_OK) {
                    MrnUtils.logPassportEvent("LoginPasswordHelper.reportSavePwdWindowResult", "savePwd", String.valueOf(true));
                    AnalyticsReporter.getInstance().trackChangeWay(savePasswordFlag, true);
                    callSaveCallback(null, "");
                } else {
                    MrnUtils.logPassportEvent("LoginPasswordHelper.reportSavePwdWindowResult", "savePwd", String.valueOf(false));
                    AnalyticsReporter.getInstance().trackChangeWay(savePasswordFlag, false);
                    callSaveCallback(new Exception("not save password"), "");
                }
                break;
            case REQUEST_CODE_READ:
                if (resultCode == Activity.RESULT_OK) {
                    // A credential the user picked in the dialog goes through handleCredential
                    // with autoSelect set to false.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    handleCredential(credential, false);
                } else {
                    // Closing the picker without a choice is logged and tracked as a failed
                    // autofill, and the password callback is completed with an exception.
                    MrnUtils.logPassportEvent("LoginPasswordHelper.reportAutoFillPwd", "flag", String.valueOf(false));
                    AnalyticsReporter.getInstance().trackResource(savePasswordFlag, false);
                    callPasswordCallback(null, new Exception("not choose autofill password"));
                }
                break;
        }
    }

    /**
     * Shared failure path for both completion listeners. A resolvable exception starts the system
     * dialog and leaves the pending callback open for onActivityResult. If starting the dialog
     * fails, or the exception is of any other kind, the matching callback is completed through
     * handleError.
     */
    public static void handleTaskException(LoginPasswordHelper helper, Task task, int requestCode) {
        Activity activity;
        if (helper.activityRef != null) {
            activity = helper.activityRef.get();
        } else {
            activity = null;
        }
        if (activity == null) {
            helper.handleError(requestCode, new Exception("activity is null"));
            return;
        }
        Exception e = task.getException();
        // -999 is logged when the exception carries no API status code.
        int errorCode = -999;
        boolean haveShow = false;
        if (e instanceof ResolvableApiException) {
            ResolvableApiException rae = (ResolvableApiException) e;
            try {
                //弹窗或者存密码或者读密码
                rae.startResolutionForResult(activity, requestCode);
                //弹窗并勾选保存密码,需要获取到弹窗结果
                haveShow = true;
            } catch (IntentSender.SendIntentException sie) {
                MrnUtils.logPassportEvent("LoginPasswordHelper.doWithTaskException","sendIntentException = " + sie.getMessage(), "sendIntentException cause = " + (sie.getCause() == null ? "" : sie.getCause().getMessage()));
                helper.handleError(requestCode, sie);
            }
        } else {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                errorCode = apiException.getStatusCode();
            }
            MrnUtils.logPassportEvent("LoginPasswordHelper.doWithTaskException", "msg = " + e.getMessage() + ",errorCode = " + errorCode, "cause = " + (e.getCause() == null ? "" : e.getCause().getMessage()));
            helper.handleError(requestCode, e);
        }

        // Only save requests record whether the dialog was shown. haveShow stays false on every
        // error path.
        if (requestCode == REQUEST_CODE_SAVE) {
            MrnUtils.logPassportEvent("LoginPasswordHelper.reportShowSavePwdWindow", "haveShow", String.valueOf(haveShow));
            AnalyticsReporter.getInstance().trackPop(helper.savePasswordFlag, haveShow);
        }
    }

    /**
     * REQUEST_CODE_SAVE completes the save callback. Any other code is treated as a read and
     * completes the password callback.
     */
    public void handleError(int requestCode, @NonNull Exception e) {
        if (REQUEST_CODE_SAVE == requestCode) {
            callSaveCallback(e, "");
        } else {
            callPasswordCallback(null, e);
        }
    }
}
