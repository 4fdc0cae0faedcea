/*
 * Runs when face detection times out. If the fragment is still attached, it reports the timeout
 * stage, ray data and result to FaceMonitor and stops the camera preview. It then tells every
 * registered face-detection listener about the failure, shows the timeout fail dialog, and writes
 * a statistics event with the elapsed time and camera parameters. All state comes from the
 * fragment passed in, and any exception inside is logged rather than thrown.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.tool.FaceMonitor;

import java.util.HashMap;

import org.json.JSONObject;

public final class FaceDetectTimeoutRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;

    public FaceDetectTimeoutRunnable(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FaceDetectionSubFragment2 faceDetectionSubFragment = fragment;
        // The fragment may have been detached, or its activity destroyed, while this delayed task
        // waited. In that case the task is skipped and only logged, so no dead UI is touched.
        if (faceDetectionSubFragment.isAdded() && faceDetectionSubFragment.getContext() != null && faceDetectionSubFragment.getActivity() != null) {
            try {
                YodaLogger.logInfo("FaceSubFrag2", "postDelayedFaceDetectTimeOutDialog.Runnable work, 人脸检测超时");
                if (faceDetectionSubFragment.cameraManager != null) {
                    HashMap<String, String> monitorMap = new HashMap<>();
                    monitorMap.put("action", faceDetectionSubFragment.action);
                    monitorMap.put("requestCode", faceDetectionSubFragment.requestCode);
                    // errorCode is added only when the stage reached is the first ray stage.
                    if (faceDetectionSubFragment.cameraManager.getFaceVerifyStage() == FaceMonitor.FaceStage.FACE_FIRST_RAY) {
                        monitorMap.put("errorCode", String.valueOf(faceDetectionSubFragment.cameraManager.getErrorCode()));
                    }
                    FaceMonitor.reportStage(5, faceDetectionSubFragment.cameraManager.getFaceVerifyStage(), monitorMap);
                    FaceMonitor.reportFaceRay(5, faceDetectionSubFragment.cameraManager.getFaceRay(), faceDetectionSubFragment.cameraManager.getActionSeq());
                    FaceMonitor.reportResult(faceDetectionSubFragment.cameraManager.getWhich(), 5, 0L);
                }
                CameraManager cameraManager = faceDetectionSubFragment.cameraManager;
                if (cameraManager != null) {
                    // Marks detection as failed, records live code 701 and stops the preview
                    // before listeners are told and the dialog appears.
                    cameraManager.reportFaceDetectResult(false);
                    faceDetectionSubFragment.cameraManager.setRaptorYodaFaceActionLiveCode(701);
                    faceDetectionSubFragment.cameraManager.stopPreview();
                }
                // Each non-null listener gets the face data of the detection result, plus the
                // camera manager's error code, or 0 when there is no camera manager.
                for (YodaFaceDetectionResponseListener raptorYodaFaceDetectionLiveData : PluginManager2.getInstance().getFaceDetectionListeners()) {
                    if (raptorYodaFaceDetectionLiveData != null) {
                        if (faceDetectionSubFragment.cameraManager != null) {
                            raptorYodaFaceDetectionLiveData.onFaceDeFail(faceDetectionSubFragment.cameraManager.getErrorCode(), faceDetectionSubFragment.detectResult.faceData);
                        } else {
                            raptorYodaFaceDetectionLiveData.onFaceDeFail(0, faceDetectionSubFragment.detectResult.faceData);
                        }
                    }
                }
                if (faceDetectionSubFragment.isAdded() && faceDetectionSubFragment.getActivity() != null) {
                    // With no host fragment attached to an activity, the dialog and the statistics
                    // event are both skipped. The monitoring and listener callbacks above have
                    // already run.
                    if (faceDetectionSubFragment.hostFragment == null || faceDetectionSubFragment.hostFragment.getActivity() == null) {
                        return;
                    }
                    // The text comes from the text provider key YODFaceTimeoutTip when a provider
                    // is set, and from the packaged over-time string resource otherwise.
                    FaceDetectionSubFragment2.showFailDialog(faceDetectionSubFragment, faceDetectionSubFragment.textProvider != null ? faceDetectionSubFragment.textProvider.getText("YODFaceTimeoutTip") : ResourceUtil.getString(StringResources.yoda_face_verify_over_time_message));
                    // Milliseconds since startTime: for example, a start of 1000 and a current
                    // time of 31000 give a duration of 30000.
                    long duration = System.currentTimeMillis() - faceDetectionSubFragment.startTime;
                    // Copies leave the fragment's customParams and labParams unchanged. custom is
                    // nested in valLab as the same map object, so the later puts into custom still
                    // appear in valLab.
                    HashMap<String, Object> custom = new HashMap<>(faceDetectionSubFragment.customParams);
                    HashMap<String, Object> valLab = new HashMap<>(faceDetectionSubFragment.labParams);
                    valLab.put("custom", custom);
                    if (faceDetectionSubFragment.cameraManager != null) {
                        try {
                            // A failure to turn paraList into JSON is only logged, and paraList is
                            // still cleared afterwards.
                            custom.put("paraList", new JSONObject(faceDetectionSubFragment.cameraManager.paraList));
                        } catch (Exception e) {
                            YodaLogger.logInfo("FaceSubFrag2", "Error in " + "postDelayedFaceDetectTimeOutDialog.Runnable.run" + ": " + e.getMessage());
                        }
                        faceDetectionSubFragment.cameraManager.paraList.clear();
                    }
                    custom.put("duration", duration);
                    // The event goes to the techportal channel, with a page key generated from
                    // this fragment.
                    Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(faceDetectionSubFragment), "b_k9lvxzrc", valLab, "c_qbkemhd7");
                }
            } catch (Exception e) {
                YodaLogger.logError("FaceSubFrag2", "Error in postDelayedFaceDetectTimeOutDialog.Runnable.run: ", e);
            }
        } else {
            YodaLogger.logInfo("FaceSubFrag2", "postDelayedFaceDetectTimeOutDialog.Runnable skipped: Fragment or Activity not attached/destroyed.");
        }
    }
}
