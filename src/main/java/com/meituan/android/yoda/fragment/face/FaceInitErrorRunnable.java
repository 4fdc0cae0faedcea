/*
 * Shows the dialog used when the FaceTec SDK fails to initialize. It releases the camera and
 * resets the face view, then rebuilds the fragment's shared dialog builder as a confirm dialog
 * with a message and a single exit button. After showing it, it schedules a timeout task 700 ms
 * later and removes any pending detection timeout from the same handler.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.util.I18nTextProvider;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.widget.tool.CommonDialog;

public final class FaceInitErrorRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;

    public FaceInitErrorRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        I18nTextProvider i18nTextProvider;
        I18nTextProvider i18nTextProvider2;
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.fragment;
        // Camera release and view reset run even without a dialog builder; a null builder only
        // skips the dialog part.
        faceDetectionSubFragment2.releaseCamera();
        faceDetectionSubFragment2.resetFaceView();
        CommonDialog.Builder builder = faceDetectionSubFragment2.dialogBuilder;
        if (builder != null) {
            // The builder is reused, so a dialog it is still showing is closed before it is set up
            // again.
            if (builder.isShowing()) {
                faceDetectionSubFragment2.dialogBuilder.dismiss();
            }
            CommonDialog.Builder buttonType = faceDetectionSubFragment2.dialogBuilder;
            CommonDialog.ButtonType buttonType2 = CommonDialog.ButtonType.CONFIRM;
            buttonType.create(faceDetectionSubFragment2.getContext(), buttonType2);
            // Text comes from the i18n provider by key when one exists, otherwise from bundled
            // string resources.
            buttonType.setMessage(faceDetectionSubFragment2.textProvider != null ? faceDetectionSubFragment2.textProvider.getText("YODFaceFacetecInitError") : ResourceUtil.getString(StringResources.yoda_facetec_init_failed));
            // Visibility 8 matches View.GONE, so no title is shown.
            buttonType.setTitleVisibility(8);
            if (faceDetectionSubFragment2.textProvider != null) {
                i18nTextProvider = faceDetectionSubFragment2.textProvider;
                i18nTextProvider2 = faceDetectionSubFragment2.textProvider;
            } else {
                i18nTextProvider = null;
                i18nTextProvider2 = null;
            }
            String text = i18nTextProvider != null ? i18nTextProvider2.getText("YODFaceExitBtn") : ResourceUtil.getString(StringResources.yoda_face_verify_exit);
            buttonType.setPositiveButton(new FaceExitClickListener(faceDetectionSubFragment2), text);
            // The negative button is hidden, leaving exit as the single button.
            buttonType.hideNegativeButton();
            buttonType.setCloseListener(null);
            buttonType.show();
            // The new timeout task gets selector 0; the detection timeout is removed only if one
            // was created.
            faceDetectionSubFragment2.handler.postDelayed(new FaceTimeoutRunnable(faceDetectionSubFragment2, 0), 700L);
            FaceDetectTimeoutRunnable faceDetectTimeoutRunnable = faceDetectionSubFragment2.timeoutRunnable;
            if (faceDetectTimeoutRunnable != null) {
                faceDetectionSubFragment2.handler.removeCallbacks(faceDetectTimeoutRunnable);
            }
        }
    }
}
