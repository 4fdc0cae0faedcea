/*
 * Runs the password step of an email login for an email taken from the fragment arguments, and
 * also starts the forgot-password flow for that email. initData reads the arguments, initViews
 * binds views and wires the confirm and forgot-password clicks, and onResume asks
 * LoginPasswordHelper once for a saved password, which it may fill in and submit. loginWithEmail
 * and requestForgotPassword each build an ApiRequest2 whose BaseApiCallback handles the outcome,
 * and each can call itself again with the request and response codes passed to onYodaSuccess.
 * Shared flags (submitted, forgotPasswordPending, passwordAutofilled) tie UI events to how the
 * callbacks show errors and report analytics.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.checker.CheckMode;
import com.meituan.passport.oversea.checker.InputCheckerGroup;
import com.meituan.passport.oversea.checker.PassportInputChecker;
import com.meituan.passport.oversea.encryption.PasswordEncryptor;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.login.LoginPasswordHelper;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.monitor.module.EmailPasswordLoginMonitor;
import com.meituan.passport.oversea.monitor.module.ForgotPasswordVerifyMonitor;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.EmailLoginApi;
import com.meituan.passport.oversea.network.api.UserApi;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;
import com.meituan.passport.oversea.utils.SpannableBuilder;
import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.pojo.GetPasswordData;
import com.meituan.passport.pojo.SavePasswordBean;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.util.RTLUtil;

import java.util.HashMap;

/**
 * Fields are filled in lifecycle order: initData sets the arguments-derived strings before
 * initViews reads welcomeTitle and email to set the view text.
 */
public class EmailLoginFragment extends BasePassportFragment
{

    public TextView emailTitleView;
    public TextView emailHintView;
    public PassportInput passwordInput;
    public PassportInputCheckView passwordCheckView;
    public PassportConfirmButton confirmButton;
    public InputCheckerGroup inputChecker;
    /**
     * Session key from PassportSdkManager used as the title; when it is empty, initViews falls
     * back to the localized default welcome title.
     */
    public String welcomeTitle;
    public String email;
    /**
     * Ticket read from the arguments and sent as the first argument of emailPasswordLogin2; it
     * stays null when the fragment has no arguments.
     */
    public String loginToken;
    /**
     * Ticket parsed from a code 101157 error in the forgot-password flow and passed on to the
     * reset-password page; it is a field, so a failed parse keeps whatever value it held before.
     */
    public String ticket;
    /**
     * Set by the first submit, whether by click or by autofill, and never cleared; only after it
     * is set do password edits re-run the empty check live.
     */
    public boolean submitted;
    /**
     * Set when the forgot-password link is tapped and cleared when the verification for a code
     * 101190 error succeeds, fails or is cancelled; isForgotPasswordCodeError requires it.
     */
    public boolean forgotPasswordPending;
    /**
     * Makes the saved-password lookup in onResume run once per fragment instance, even though
     * onResume runs on every return to the screen.
     */
    public boolean passwordFetched;
    /**
     * True only while the field holds a password that onResume filled in; any later edit clears it
     * through the text watcher, and showError uses it to pick the incorrect-password tip.
     */
    public boolean passwordAutofilled;

    @Override
    public final int getLayoutId()
    {
        return PassportLayoutIds.passport_login_fragment_email_login;
    }

    @Override
    public final void initData( Bundle savedInstanceState )
    {
        // Read before any view exists so initViews can decide between this value and the default
        // title.
        welcomeTitle = PassportSdkManager.getInstance().getSessionKey();
        if (getArguments() != null)
        {
            // Both values come from the same LoginArgs reader; without arguments, loginToken and
            // email stay null.
            com.meituan.passport.oversea.login.LoginArgs reader = new com.meituan.passport.oversea.login.LoginArgs( getArguments() );
            loginToken = reader.getTicket();
            email = reader.getEmail();
        }
    }

    @Override
    public final void initViews( View view, Bundle savedInstanceState )
    {
        emailTitleView = view.findViewById( ViewIds.tv_login_email );
        emailHintView = view.findViewById( ViewIds.tv_login_with_email );
        passwordInput = view.findViewById( ViewIds.pi_password );
        passwordCheckView = view.findViewById( ViewIds.picv_password );
        confirmButton = view.findViewById( ViewIds.bt_email_login_confirm );
        TextView tvForgotPassword = view.findViewById( ViewIds.tv_forgot_password );

        // The forgot-password label is built as underlined 14sp text through SpannableBuilder, and
        // apply() writes it into the view.
        SpannableBuilder builder = SpannableBuilder.create( tvForgotPassword );
        builder.setTextSize( 14f );
        builder.appendStyled( I18nStringUtil.getString( "passport_email_login_forgot_password" ), SpannableBuilder.underlineSpan() );
        builder.apply();

        emailTitleView.setText( TextUtils.isEmpty( welcomeTitle ) ? I18nStringUtil.getString( "passport_email_login_welcome_title" ) : welcomeTitle );
        emailHintView.setText( I18nStringUtil.getStringWithEmail( "passport_email_login_with_email", RTLUtil.wrapLtr( email ) ) );
        passwordInput.setHint( I18nStringUtil.getString( "passport_password_hint" ) );
        // setText in onResume also fires onTextChanged, so the autofill code sets
        // passwordAutofilled only after setText, or the watcher would clear it at once.
        passwordInput.getEtInputText().addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
                passwordAutofilled = false;
            }

            @Override
            public void afterTextChanged( Editable s )
            {

            }
        } );
        confirmButton.setText( I18nStringUtil.getString( "passport_log_in" ) );
        inputChecker = new InputCheckerGroup();
        // The returned id lets the input listener re-run just this one checker instead of every
        // checker in the group.
        int checkId = inputChecker.register( passwordCheckView, new PassportInputChecker( passwordInput ) );
        // Before the first submit, edits raise no error; afterwards each edit re-checks in EMPTY
        // mode, so a tip shown for an empty field goes away as the user types.
        passwordInput.setOnInputChangeListener( () -> {
            if (submitted)
            {
                inputChecker.recheckById( checkId, CheckMode.EMPTY );
            }
        } );
        confirmButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                AopHelper.onViewClick( v );
                submitted = true;
                AnalyticsReporter.logClickFour( getActivity() );
                // The login request is sent only when every registered checker passes; the empty
                // codes mark a first attempt that has not been through verification.
                if (inputChecker.validateAll())
                {
                    loginWithEmail( "", "" );
                }
            }
        } );
        // The group reports whether all its inputs are filled and the button style follows it; the
        // password input is the only member here.
        ItemGroup itemGroup = new ItemGroup( isAllFilled -> confirmButton.applyStyle( isAllFilled ) );
        passwordInput.setItemGroup( itemGroup );

        tvForgotPassword.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                AopHelper.onViewClick( v );
                AnalyticsReporter.logCustomClickEventV( getActivity() );
                // Set before the request so that callbacks for this flow can tell a code 101190
                // error apart through isForgotPasswordCodeError.
                forgotPasswordPending = true;
                requestForgotPassword( "", "" );
            }
        } );
    }

    public final void requestForgotPassword( String requestCode, String responseCode )
    {
        // The first call passes empty codes; the retry from onYodaSuccess passes the codes that
        // the verification returned.
        String joinKey = PassportSdkManager.getInstance().getJoinKey();
        SceneInfo sceneInfo = new SceneInfo( PassportAction.FORGOT_PASSWORD, 2, 4 );
        Call<JsonObject> call = UserApi.getInstance().resetPasswordApply( email, joinKey, requestCode, responseCode );
        ApiRequest2 request = ApiRequest2.create();
        request.setCall( call );
        request.setFragmentManager( getFragmentManager() );
        request.setCallback( new BaseApiCallback<JsonObject>( getActivity(), sceneInfo )
                {
                    @Override
                    public final void onSuccess( Response response )
                    {

                    }

                    @Override
                    public final void showError( Call<JsonObject> call, @Nullable ApiException error )
                    {
                        // Base error handling runs first, then the failure is reported to the
                        // forgot-password monitor.
                        super.showError( call, error );
                        ForgotPasswordVerifyMonitor monitor = (ForgotPasswordVerifyMonitor) MonitorFactory.getInstance().createModule( "forgot_password_verify" );
                        ForgotPasswordVerifyMonitor.reportOtherFailed( error );
                    }

                    @Override
                    public final void onApiFailure( Call<JsonObject> call, @Nullable ApiException error )
                    {
                        super.onApiFailure( call, error );
                        // A code 101190 error during a pending forgot-password request logs a page
                        // view; any other special login code or risk-control denial logs the risk
                        // type instead.
                        if (isForgotPasswordCodeError( EmailLoginFragment.this, error ))
                        {
                            AnalyticsReporter.logLoginPv( EmailLoginFragment.this.getActivity() );
                        }
                        else if (error != null && (LoginUtils.isSpecialLoginCode( error.code ) || ApiException.isRiskControlDenied( error )))
                        {
                            AnalyticsReporter.trackRiskTypeView( EmailLoginFragment.this.getActivity(), error.code );
                        }
                    }

                    @Override
                    public final void onYodaSuccess( @Nullable ApiException error, String requestCode, String responseCode )
                    {
                        // Analytics only: the forgot-password code case clears the pending flag,
                        // while other codes are tracked as opened risk verification with the same
                        // result label.
                        if (error != null)
                        {
                            if (isForgotPasswordCodeError( EmailLoginFragment.this, error ))
                            {
                                forgotPasswordPending = false;
                                AnalyticsReporter.trackCaptchaChangeResult( EmailLoginFragment.this.getActivity(), "成功" );
                            }
                            else
                            {
                                AnalyticsReporter.trackOpenRiskVerification( error.code, EmailLoginFragment.this.getActivity(), "成功" );
                            }
                        }
                        // Only code 101157 leads to the reset page; for a null error or any other
                        // code the apply request is sent again with the new codes.
                        if (error != null && error.code == 101157)
                        {
                            try
                            {
                                // The ticket is read from the JSON in error.data; a missing key or
                                // a body that is not an object throws, which the catch absorbs.
                                ticket = new JsonParser().parse( error.data ).getAsJsonObject().get( "ticket" ).getAsString();
                            }
                            catch (Throwable e)
                            {
                                SecureUtils.setupPassport();
                            }
                            // An empty or null ticket is reported as a missingData failure and the
                            // reset page is not opened.
                            if (!TextUtils.isEmpty( ticket ))
                            {
                                ForgotPasswordVerifyMonitor monitor = (ForgotPasswordVerifyMonitor) MonitorFactory.getInstance().createModule( "forgot_password_verify" );
                                ForgotPasswordVerifyMonitor.reportSuccess();
                                // These query parameters go with the H5 reset-password URL, so the
                                // page gets the email, ticket and both verification codes.
                                HashMap<String, String> params = new HashMap<>();
                                params.put( "email", email );
                                params.put( "ticket", ticket );
                                params.put( "requestCode", requestCode );
                                params.put( "responseCode", responseCode );
                                // 0 -> merchants, 2 -> rider, otherwise consumer
                                int businessType = com.airbnb.lottie.model.content.i.ordinal( PassportSdkManager.getInstance().getLoginType() );
                                params.put( "service", businessType != 0 ? businessType != 2 ? "consumer" : "rider" : "merchants" );
                                // The URL is built from a string resource path and opened with the
                                // parameters as a scheme jump from this fragment's context.
                                String url = SchemeJumpUtil.getH5Url( OverseaStringIds.passport_reset_password_url_path, EmailLoginFragment.this.getActivity() );
                                SchemeJumpUtil.openScheme( EmailLoginFragment.this.getContext(), url, params );
                            }
                            else
                            {
                                ApiException otherError = ApiException.missingData();
                                ForgotPasswordVerifyMonitor monitor = (ForgotPasswordVerifyMonitor) MonitorFactory.getInstance().createModule( "forgot_password_verify" );
                                ForgotPasswordVerifyMonitor.reportOtherFailed( otherError );
                            }
                        }
                        else
                        {
                            requestForgotPassword( requestCode, responseCode );
                        }
                    }

                    @Override
                    public final void onVerifyError( @Nullable ApiException apiException, @Nullable com.meituan.android.yoda.retrofit.Error error )
                    {
                        if (apiException != null)
                        {
                            // firstError is built from the verification error and stays null when
                            // there is none, so the monitor may get a null error.
                            ApiException firstError = null;
                            if (error != null)
                            {
                                firstError = new ApiException( error.code, "", error.message );
                            }
                            // The apiException code picks the report: 101190 goes to the
                            // first-step failure report, 101157 to the second, and other codes
                            // send no monitor report.
                            if (apiException.code == 101190)
                            {
                                ForgotPasswordVerifyMonitor monitor = (ForgotPasswordVerifyMonitor) MonitorFactory.getInstance().createModule( "forgot_password_verify" );
                                ForgotPasswordVerifyMonitor.reportFirstFailed( firstError );
                            }
                            else if (apiException.code == 101157)
                            {
                                ForgotPasswordVerifyMonitor monitor = (ForgotPasswordVerifyMonitor) MonitorFactory.getInstance().createModule( "forgot_password_verify" );
                                ForgotPasswordVerifyMonitor.reportSecondFailed( firstError );
                            }
                            // -999 is used as the result label when the verification gave no error
                            // object, e.g. a null error gives "-999".
                            int errorCode = error != null ? error.code : -999;
                            if (isForgotPasswordCodeError( EmailLoginFragment.this, apiException ))
                            {
                                forgotPasswordPending = false;
                                AnalyticsReporter.trackCaptchaChangeResult( EmailLoginFragment.this.getActivity(), String.valueOf( errorCode ) );
                            }
                            else
                            {
                                AnalyticsReporter.trackOpenRiskVerification( apiException.code, EmailLoginFragment.this.getActivity(), String.valueOf( errorCode ) );
                            }
                        }
                    }

                    @Override
                    public final void onVerifyCancel( ApiException apiException )
                    {
                        // A null exception means nothing is tracked; otherwise the cancel is
                        // logged like a verification result, and the forgot-password case also
                        // clears the pending flag.
                        if (apiException != null)
                        {
                            if (isForgotPasswordCodeError( EmailLoginFragment.this, apiException ))
                            {
                                forgotPasswordPending = false;
                                AnalyticsReporter.trackCaptchaChangeResult( EmailLoginFragment.this.getActivity(), "取消" );
                            }
                            else
                            {
                                AnalyticsReporter.trackOpenRiskVerification( apiException.code, EmailLoginFragment.this.getActivity(), "取消" );
                            }
                        }
                    }
                } );
        request.execute();
    }

    public final void loginWithEmail( String requestCode, String responseCode )
    {
        // The plain password is captured once; the request gets only the encrypted form, while the
        // success and phone-binding paths reuse the plain value. A retry after verification reads
        // the field again.
        String password = passwordInput.getText();
        String encryptedPassword = PasswordEncryptor.encrypt( password );
        UserCenter userCenter = UserCenter.getInstance( getActivity() );
        // Login type 4 is used alike here, in loginSuccess, in trackLogin and in the phone-binding
        // params.
        SceneInfo sceneInfo = new SceneInfo( PassportAction.EMAIL_LOGIN, 2, 4 );
        Call<User> call = EmailLoginApi.getInstance()
                .emailPasswordLogin2( loginToken, encryptedPassword, requestCode, responseCode );
        ApiRequest2 request = ApiRequest2.create();
        request.setCall( call );
        request.setFragmentManager( getFragmentManager() );
        request.setLoginType();
        request.setCallback( new BaseApiCallback<User>( getActivity(), sceneInfo )
                {
                    @Override
                    public final void onApiFailure( Call<User> call, @Nullable ApiException error )
                    {
                        super.onApiFailure( call, error );
                        ApiMonitor monitor = (EmailPasswordLoginMonitor) MonitorFactory.getInstance().createModule( "email_password_login" );
                        // Code 101155 is counted as a success because showError sends that same
                        // code to the phone-binding page rather than showing it as an error.
                        if (error != null && error.code == 101155)
                        {
                            monitor.reportSuccess();
                        }
                        else
                        {
                            monitor.reportFailure( error );
                        }
                    }

                    @Override
                    public final void onSuccess( Response response )
                    {
                        // Success needs both an HTTP success and a body; a successful response
                        // with no body is reported as an emptyResponse failure.
                        if (response.isSuccessful() && response.body() != null)
                        {
                            // 保存用户
                            AnalyticsReporter.getInstance().trackLogin(EmailLoginFragment.this.getActivity(), 4, "成功", false);
                            User user = (User) response.body();
                            // The user is stored through UserCenter before the email is saved and
                            // the success dialog, which also offers to save the email and
                            // password, is shown.
                            userCenter.loginSuccess( user, 4 );
                            PassportStorage.saveLoginNumberAsync( email );
                            SavePasswordBean bean = new SavePasswordBean( email, password, false );
                            LoadingDialogUtil.showSuccessAndSavePassword(
                                    EmailLoginFragment.this.getFragmentManager(),
                                    I18nStringUtil.getString( "passport_login_success_tip" ),
                                    EmailLoginFragment.this.getActivity(),
                                    bean );

                            // 埋点上报
                            ((EmailPasswordLoginMonitor) MonitorFactory.getInstance()
                                    .createModule( "email_password_login" ))
                                    .reportSuccess();
                        }
                        else
                        {
                            ApiException error = ApiException.emptyResponse();
                            ((EmailPasswordLoginMonitor) MonitorFactory.getInstance().createModule( "email_password_login" ))
                                    .reportFailure( error );
                        }
                    }

                    @Override
                    public final void onYodaSuccess( @Nullable ApiException error, String requestCode, String responseCode )
                    {
                        // Every verification success resends the login with the returned codes,
                        // with no limit on how many times this repeats.
                        loginWithEmail( requestCode, responseCode );
                    }

                    @Override
                    public final void showError( Call<User> call, @Nullable ApiException error )
                    {
                        // Code 101005 shows an inline tip under the password field instead of the
                        // base error; the autofilled flag picks which of two tips is shown.
                        if (error != null && error.code == 101005)
                        {
                            AnalyticsReporter.trackResourceShown(EmailLoginFragment.this.getActivity(), passwordAutofilled);
                            if (passwordAutofilled)
                            {
                                passwordCheckView.setSingleText( I18nStringUtil.getString( "passport_email_login_autofill_incorrect_password_tip" ) );
                            }
                            else
                            {
                                passwordCheckView.setSingleText( I18nStringUtil.getString( "passport_email_login_incorrect_password_tip" ) );
                            }
                        }
                        else if (error != null && error.code == 101155)
                        {
                            // The phone-binding ticket is read from the error's data JSON under
                            // bindMobileTicket.
                            String ticket = ProtocolTextUtils.getJsonString(
                                    error.data,
                                    "bindMobileTicket");
                            // The callback can arrive after the fragment is gone, so navigation
                            // happens only while it is still alive; otherwise the error is dropped
                            // without a message.
                            if (ActivityUtils2.isFragmentAlive( EmailLoginFragment.this ))
                            {
                                LoginParams params = new LoginParams();
                                params.setTicket( ticket );
                                params.setLoginStatus( false );
                                params.setPassword( password );
                                params.setEmail( email );
                                params.setLoginType( 4 );
                                Bundle argument = params.toBundle();
                                // The NavController is found from confirmButton's view, and the
                                // bundle carries the email, the plain password, login type 4 and a
                                // false login status.
                                NavControllerLookup.findNavController( confirmButton )
                                        .navigate( LoginPage.BindMobilePhone.getPageId(), argument );
                            }
                        }
                        else
                        {
                            // Codes other than 101005 and 101155, and a null error, fall back to
                            // the base error display.
                            super.showError( call, error );
                        }
                    }
                } );
        request.execute();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        FragmentActivity activity = getActivity();
        // A page view is logged on every resume, but the saved-password request below is made only
        // once.
        AnalyticsReporter.logCustomPv( activity );
        if (!passwordFetched)
        {
            passwordFetched = true;
            // The result is cast to GetPasswordData without a type check, so the callback must
            // always deliver that type.
            LoginPasswordHelper.getInstance().requestPassword( activity, r -> {
                GetPasswordData data = (GetPasswordData) r;
                // onlyOneAccount chooses fill-only versus fill-and-submit; in both branches
                // nothing happens unless the saved email equals this screen's email, and
                // TextUtils.equals treats two nulls as equal.
                if (data.onlyOneAccount)
                {
                    if (TextUtils.equals( email, data.email ))
                    {
                        passwordInput.setText( data.password );
                        passwordAutofilled = true;
                    }
                }
                else if (TextUtils.equals( email, data.email ))
                {
                    // In this branch the fetched password is filled and submitted at once when the
                    // saved email matches, with the same steps as the confirm button. In the
                    // one-account branch the field is filled only when the saved email matches,
                    // and nothing is submitted.
                    passwordInput.setText( data.password );
                    passwordAutofilled = true;
                    submitted = true;
                    AnalyticsReporter.logClickFour( getActivity() );
                    // An autofilled password still has to pass the checkers before the request is
                    // sent.
                    if (inputChecker.validateAll())
                    {
                        loginWithEmail( "", "" );
                    }
                }
            } );
        }
    }

    /**
     * True only while a forgot-password request is pending and the error is code 101190; a null
     * error or a cleared flag gives false, e.g. pending with code 101157 gives false.
     */
    public static boolean isForgotPasswordCodeError( EmailLoginFragment thiz, ApiException error )
    {
        return thiz.forgotPasswordPending && error != null && error.code == 101190;
    }

    /** Receives the saved credential (a GetPasswordData) that LoginPasswordHelper.requestPassword retrieves. */
    public interface EmailLoginCallback
    {
        void onPasswordRetrieved( Object result );
    }
}
