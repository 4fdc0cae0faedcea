/*
 * Provides a white full-area overlay that shows either a progress spinner or an error panel with a
 * retry button and an optional network-diagnose button. Child views are inflated and bound in
 * onFinishInflate, so the show and hide methods depend on that having run first. The retry-related
 * methods check retryButton for null, but showLoading, showError and hide do not.
 * showErrorWithDiagnose builds on showError, then decides whether to offer diagnosis based on a
 * configured list of exception messages.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.core.content.ContextCompat;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.base.errorcode.ErrorCodeInfo;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.router.Router;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.List;

public class LoadingView extends FrameLayout {
    public ProgressBar progressBar;
    public TextView messageText;
    public RelativeLayout errorLayout;
    public TextView retryButton;
    public TextView errorCodeText;
    public TextView networkDiagnoseButton;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs when this view is inflated from XML. The child fields stay null until it does.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_loading_layout, this);
        messageText = findViewById(ViewIds.tv_message);
        DataServiceUtils.applyRegularTypeface(messageText);
        progressBar = findViewById(ViewIds.progress);
        errorLayout = findViewById(ViewIds.rl_error_layout);
        retryButton = findViewById(ViewIds.tv_retry);
        DataServiceUtils.applyBoldTypeface(retryButton);
        errorCodeText = findViewById(ViewIds.tv_error_code);
        DataServiceUtils.applyRegularTypeface(errorCodeText);
        networkDiagnoseButton = findViewById(ViewIds.tv_network_diagnose);
        DataServiceUtils.applyBoldTypeface(networkDiagnoseButton);
        final LinearLayout operationLayout = findViewById(ViewIds.ll_operation);

        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

        networkDiagnoseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AopHelper.onViewClicked(view);
                // Opens the diagnostic bundle through the router and reports a click event to the
                // monitor.
                Router.startUri(getContext(), AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_diagnosticTools");
                CourierMonitor.getInstance().reportEvent("clickNetworkDiagnose");
            }
        });
    }

    public final void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * errorCodeInfo must be non-null, because its fields are read for the warning log. The
     * error-code text is cleared and hidden on every call.
     */
    public final void showError(CharSequence errMessage, ErrorCodeInfo errorCodeInfo) {
        setVisibility(VISIBLE);
        errorLayout.setVisibility(VISIBLE);
        messageText.setText(errMessage);
        errorCodeText.setText("");
        progressBar.setVisibility(GONE);
        errorCodeText.setVisibility(GONE);
        SailorUtils.logWarnFormattedWithTag("DTException", "exceptionInfo: type={0}, code={1}, extraInfo={2}", errorCodeInfo.type, errorCodeInfo.code, errorCodeInfo.message);
    }

    public final void showRetryText() {
        if (retryButton != null) {
            retryButton.setText(i18nClient.translate("btn_error_retry"));
        }
    }

    /**
     * The diagnose button is shown when the configured list is missing or empty, when the cause's
     * message is null or empty, or when the list contains that message. Example: list ["timeout"]
     * with message "timeout" shows it, message "refused" hides it, and no cause shows it.
     */
    public final void showErrorWithDiagnose(String errMessage, ErrorCodeInfo errorCodeInfo, Throwable throwable) {
        showError(errMessage, errorCodeInfo);
        List<String>  networkDiagnoseList =  CourierConfig.getInstance().getStringList("networkDiagnoseException");
        String exceptionMessage = "";
        if (throwable != null && throwable.getCause() != null) {
            exceptionMessage = throwable.getCause().getMessage();
            SailorUtils.logWarn(StringAndListSteps.concat("exceptionMessage: ", exceptionMessage));
        }

        if (networkDiagnoseList == null || networkDiagnoseList.isEmpty()
            || TextUtils.isEmpty(exceptionMessage) || networkDiagnoseList.contains(exceptionMessage)) {
            networkDiagnoseButton.setVisibility(VISIBLE);
            networkDiagnoseButton.setText(i18nClient.translateOrDefault("Keeta_D_Network_check_jUrP", "network diagnose"));
            CourierMonitor.getInstance().reportEvent("showNetworkDiagnose");
        } else {
            networkDiagnoseButton.setVisibility(GONE);
        }
    }

    /**
     * Hides the spinner along with the overlay, so a later showError does not reveal a stale
     * spinner.
     */
    public final void hide() {
        setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Has no effect before onFinishInflate, because retryButton is still null until then.
     */
    public void setListener(View.OnClickListener listener) {
        if (retryButton != null) {
            retryButton.setOnClickListener(listener);
        }
    }
}
