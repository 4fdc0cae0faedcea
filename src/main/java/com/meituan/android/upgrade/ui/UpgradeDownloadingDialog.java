/*
 * Progress dialog shown while an upgrade downloads. The constructor sets the DOWNLOADING state,
 * inflates the layout and wires the background and cancel buttons to their listeners. refresh
 * applies the force-update flag and shows the dialog with a show report, and updateProgress pushes
 * each new percentage into the bar and the label.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeDialogActivity;
import com.meituan.android.uptodate.R;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

import java.util.HashMap;

public class UpgradeDownloadingDialog extends UpgradeBaseDialog {

    public final TextView titleView;
    public final ProgressBar progressBar;
    public final TextView percentView;
    public final TextView backgroundButton;
    public final TextView cancelButton;

    public UpgradeDownloadingDialog(UpgradeDialogActivity activity, VersionInfo versionInfo, com.android.meituan.multiprocess.MultiprocessHelper multiprocessHelper) {
        super(activity, versionInfo, multiprocessHelper);

        state = DownloadState.DOWNLOADING;

        WindowInsetsHelper.setDialogContentViewWithInsets(this, R.layout.upgrade_dialog_downloading);

        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress);
        percentView = findViewById(R.id.percent_count);
        backgroundButton = findViewById(R.id.btn_background);
        cancelButton = findViewById(R.id.btn_cancel);

        backgroundButton.setOnClickListener(new DownloadingBackgroundListener(this));
        cancelButton.setOnClickListener(new DownloadingCancelListener(this));

        if (null != this.multiprocessHelper) {
            setTextColorSafe(titleView, 0);
            setTextColorSafe(backgroundButton, 0);
            setTextColorSafe(cancelButton, 0);
        }
    }


    @Override
    public final void refresh(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return;
        }

        this.versionInfo = versionInfo;

        // For a forced update both buttons are hidden, so the dialog offers no control to leave
        // it.
        if (this.versionInfo.forceupdate == 1) {
            backgroundButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            backgroundButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        // Each refresh that finds the dialog hidden shows it and reports. Calls made while it is
        // showing only update the buttons.
        if (!isShowing()) {
            show();

            // Reporting is skipped when the base show declined because the activity is finishing
            // or gone.
            if (this.versionInfo == null || !isShowing()) return;

            HashMap<String, Object> additionInfo = new HashMap<>();
            additionInfo.put("force", this.versionInfo.forceupdate);
            report("DDUpdateProcessShow", additionInfo);
        }
    }

    public final void updateProgress(int progress) {
        // The label shows the raw value even where the bar clamps it to its range; for example, 42
        // displays as 42%.
        progressBar.setProgress(progress);
        percentView.setText(progress + "%");
    }
}
