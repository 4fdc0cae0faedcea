/*
 * Shows the retry dialog after a face image upload fails. It hides loading, then reuses the
 * fragment's dialog builder: it closes any open dialog and builds a confirm dialog with the upload
 * error text, a retry button and a negative button labelled with the fragment's negativeText. Both
 * button listeners are given this runnable and reach the fragment through it.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.util.I18nTextProvider;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.widget.tool.CommonDialog;

public final class UploadErrorRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;

    public UploadErrorRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        I18nTextProvider i18nTextProvider;
        I18nTextProvider i18nTextProvider2;
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.fragment;
        faceDetectionSubFragment2.hideLoading();
        CommonDialog.Builder builder = faceDetectionSubFragment2.dialogBuilder;
        // With no dialog builder nothing is shown, though loading has already been hidden.
        if (builder != null) {
            if (builder.isShowing()) {
                faceDetectionSubFragment2.dialogBuilder.dismiss();
            }
            CommonDialog.Builder builder2 = faceDetectionSubFragment2.dialogBuilder;
            CommonDialog.ButtonType buttonType = CommonDialog.ButtonType.CONFIRM;
            builder2.create(faceDetectionSubFragment2.getContext(), buttonType);
            // The message and retry label come from the i18n provider by key when it exists,
            // otherwise from bundled strings.
            builder2.setMessage(faceDetectionSubFragment2.textProvider != null ? faceDetectionSubFragment2.textProvider.getText("YODFaceUploadError") : ResourceUtil.getString(StringResources.yoda_face_verify_image_upload_fail_message));
            builder2.setTitleVisibility(8);
            if (faceDetectionSubFragment2.textProvider != null) {
                i18nTextProvider = faceDetectionSubFragment2.textProvider;
                i18nTextProvider2 = faceDetectionSubFragment2.textProvider;
            } else {
                i18nTextProvider = null;
                i18nTextProvider2 = null;
            }
            String text = i18nTextProvider != null ? i18nTextProvider2.getText("YODFaceRetryBtn") : ResourceUtil.getString(StringResources.yoda_face_verify_retry);
            builder2.setPositiveButton(new UploadRetryClickListener(this), text);
            builder2.setNegativeButton(new UploadErrorCancelClickListener(this), faceDetectionSubFragment2.negativeText);
            // A null close listener is set before show, so only the two buttons have handlers.
            builder2.setCloseListener(null);
            builder2.show();
        }
    }
}
