/*
 * Dialog shown when an upgrade download ends, in a success or failure form fixed at construction.
 * The constructor inflates the layout with insets, binds the views, and wires both buttons to
 * listeners that call into the base class and report clicks. refresh stores new version info, fits
 * the views to the outcome and the force-update flag, and shows the dialog with a finish-show
 * report.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeDialogActivity;
import com.meituan.android.uptodate.R;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

import java.util.HashMap;

public class UpgradeDownloadedDialog extends UpgradeBaseDialog {

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView stateTipsView;
    public final TextView confirmButton;
    public final TextView cancelButton;

    /**
     * This flag never changes after construction. It picks the state, the icon and the texts, and
     * it sets the 0 or 1 result in every report from this dialog.
     */
    public final boolean downloadSucceeded;

    public UpgradeDownloadedDialog(UpgradeDialogActivity activity, boolean downloadSucceeded, VersionInfo versionInfo, com.android.meituan.multiprocess.MultiprocessHelper multiprocessHelper) {
        super(activity, versionInfo, multiprocessHelper);

        this.downloadSucceeded = downloadSucceeded;
        state = downloadSucceeded ? DownloadState.DOWNLOAD_SUCCESS : DownloadState.DOWNLOAD_FAIL;

        // The layout must be in place before the lookups below, otherwise they find no views and
        // the listener wiring fails.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, R.layout.upgrade_dialog_downloaded);

        iconView = findViewById(R.id.icon_state);
        titleView = findViewById(R.id.title);
        stateTipsView = findViewById(R.id.state_tips);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new DownloadedConfirmListener(this));
        cancelButton.setOnClickListener(new DownloadedCancelListener(this));

        if (null != this.multiprocessHelper) {
            setTextColorSafe(titleView, 0);
            setTextColorSafe(confirmButton, 0);
            setTextColorSafe(cancelButton, 0);
        }
    }

    @Override
    public final void refresh(VersionInfo versionInfo) {

        // On null input the previous version info and the views are kept unchanged.
        if (versionInfo == null) {
            return;
        }

        this.versionInfo = versionInfo;

        // A force-update value of 1 hides the cancel button, leaving confirm as the only choice.
        // Any other value shows the cancel button.
        if (this.versionInfo.forceupdate == 1) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        boolean successful = downloadSucceeded;

        if (successful) {
            iconView.setImageResource(R.drawable.upgrade_icon_scucces);

            titleView.setText(R.string.update_download_success_title);

            stateTipsView.setVisibility(View.GONE);

            confirmButton.setText(R.string.update_download_success_btn_ok);
            cancelButton.setText(R.string.update_download_success_btn_cancel);
        } else {
            iconView.setImageResource(R.drawable.upgrade_icon_fail);

            titleView.setText(R.string.update_download_fail_title);

            stateTipsView.setVisibility(View.VISIBLE);
            stateTipsView.setText(R.string.update_download_fail_tips);

            confirmButton.setText(R.string.update_download_fail_btn_ok);
            cancelButton.setText(R.string.update_download_fail_btn_cancel);
        }

        // show the dialog.
        if (!isShowing()) {
            // This runs only while the dialog is hidden, so repeated refresh calls update the
            // texts without showing or reporting again.
            show();

            // Calling isShowing after show tells whether the base show declined because the
            // activity is going away. In that case nothing is reported.
            if (this.versionInfo == null || !isShowing()) return;

            HashMap<String, Object> additionInfo = new HashMap<>();
            // For example, a failed download of a forced update reports result 1 and force 1.
            additionInfo.put("result", successful ? 0 : 1);
            additionInfo.put("force", this.versionInfo.forceupdate);
            report("DDUpdateFinishedShow", additionInfo);
        }
    }
}
