/*
 * Dialog that reminds the user to upgrade, filled from a VersionInfo. The constructor sets the
 * layout with window insets, makes the window background transparent, finds its views and attaches
 * listeners: scrolling plus a layout-change listener on the content, an update listener on the OK
 * button and a check-update listener on the close button. showUpgradeInfo then fills the texts,
 * hides the close button for forced updates, and on its first visible call shows the dialog and
 * reports it to UpgradeManager.
 */
package com.sankuai.sailor.infra.middleware.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.client.TextPackageManager;

public class UpgradeRemindDialog extends Dialog {

    public final Activity activity;
    public final TextView titleView;
    public final TextView versionNameView;
    public final View transitionView;
    public final TextView contentView;
    public final Button okButton;
    public final Button closeButton;


    /**
     * Shared UpgradeManager singleton, told when the reminder is shown.
     */
    public final UpgradeManager upgrader = UpgradeManager.getInstance();

    /**
     * Last info given to showUpgradeInfo; null until the first non-null call.
     */
    public VersionInfo versionInfo;

    public UpgradeRemindDialog(Activity context) {
        super(context);
        activity = context;

        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutResources.dialog_upgrade_remind);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = findViewById(ViewIds.update_title);
        versionNameView = findViewById(ViewIds.update_version_name);
        transitionView = findViewById(ViewIds.update_content_transition);
        contentView = findViewById(ViewIds.update_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        okButton = findViewById(ViewIds.btn_ok);
        okButton.setOnClickListener(new UpdateClickListener(this));
        closeButton = findViewById(ViewIds.btn_close);
        closeButton.setOnClickListener(new CheckUpdateClickListener(this));
    }

    /**
     * A null info is ignored. Calling this again while the dialog is showing refreshes the texts
     * but neither shows it again nor calls upgrader.onRemindShown a second time.
     */
    public final void showUpgradeInfo(VersionInfo info) {
        if(info == null) {
            return;
        }
        versionInfo = info;
        // A forceupdate of 1 hides the close button; any other value makes it visible again, since
        // a later call may follow a forced info.
        if (versionInfo.forceupdate == 1) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        final TextPackageManager textManager = ServiceProvider.getCurrentI18nClient();
        // An empty field leaves the view's current text as it is, whether from the layout or from
        // an earlier call.
        if (!TextUtils.isEmpty(versionInfo.updateTitle)) {

            titleView.setText(textManager.translateOrDefault(versionInfo.updateTitle, "New Version"));
        }
        if (!TextUtils.isEmpty(versionInfo.versionname)) {
            versionNameView.setText(versionInfo.versionname);
        }
        if (!TextUtils.isEmpty(versionInfo.changeLog)) {
            final String displayContent=textManager.translateOrDefault( versionInfo.changeLog,
                "Product major improvement, update and try it now!");
            // Newlines become <br/> because Html.fromHtml treats plain line breaks as whitespace.
            contentView.setText(Html.fromHtml(displayContent.replace("\n", "<br/>")));
        }
        okButton.setText(textManager.translate("must_update_popup_button"));
        if (!isShowing()) {

            // Back presses and outside taps cannot dismiss the dialog; this is set before the
            // first show.
            setCancelable(false);
            this.show();
            upgrader.onRemindShown(versionInfo);
        }
    }
}
