/*
 * Shows a bottom sheet where the user picks camera, album or cancel, and reports the choice
 * through PickerSourceCallback. An activity that is null, finishing or destroyed gets no dialog
 * and receives onCancelled straight away. Each button dismisses the sheet first and then calls its
 * callback method, and a back-press cancel is routed to onCancelled as well. Labels come from
 * I18nUtils, which is given a key and the matching string resource.
 */
package com.sankuai.titans.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.sankuai.titans.widget.i18n.I18nUtils;

public class PickerSourceDialogUtil {

    /**
     * Receives the user's choice; onCancelled covers the cancel button, a back-press cancel and an
     * unusable activity.
     */
    public interface PickerSourceCallback {
        void onCameraSelected();
        void onAlbumSelected();
        void onCancelled();
    }

    public static void showPickerSourceDialog(Activity context, PickerSourceCallback callback) {
        // A finishing or destroyed activity cannot host a dialog window, so nothing is shown, but
        // the callback still hears a result.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            if(callback != null) {
                callback.onCancelled();
            }
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.BottomSheetDialogTheme);
        // The helper sets the content view; it must run before the findViewById calls below or
        // they find nothing.
        WindowInsetsHelper.setDialogContentViewWithInsets(dialog, R.layout.dialog_bottom_picker);
        // Bottom-aligned, full-width sheet
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored, so only the buttons or a back press close the sheet.
        dialog.setCanceledOnTouchOutside(false);

        // The layout must define all three ids; a missing one makes the following setText calls
        // fail.
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvAlbum = dialog.findViewById(R.id.tv_album);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCamera.setText(I18nUtils.getText("sakpickup_to_photo", context.getString(R.string.__picker_camera)));
        tvAlbum.setText(I18nUtils.getText("sakpickup_to_album", context.getString(R.string.__picker_album)));
        tvCancel.setText(I18nUtils.getText("sakpickup_to_cancel", context.getString(R.string.__picker_cancel)));

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                // Dismissing before the callback means the sheet is already gone if the callback
                // opens the camera or album screen.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCameraSelected();
                }
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                dialog.dismiss();
                if (callback != null) {
                    callback.onAlbumSelected();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });

        // Fires only on cancel, such as a back press; dismiss() does not trigger it, so button
        // clicks never report twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });

        dialog.show();
    }
}
