/*
 * Finishes camera setup for a photo screen, or forwards a result through a static delivery call.
 * For setup, argument is the camera-provider future and target the activity. run waits for the
 * provider, stores it on the activity, builds a preview and an image capture, and binds both to
 * the activity's lifecycle on the back camera.
 */
package androidx.camera.video;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.sankuai.sailor.homepage.deliver.DeliveryTakePhotoActivity;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

/**
 * Runnable dispatching on a. Kind 1 is the device SDK's collection timeout (RequestController). Any value but 0, 1
 * and 2 sets up the back camera for DeliveryTakePhotoActivity; kinds 0 and 2 (a video capture's surface release and
 * a device-risk SDK internal) are not built: nothing in the app creates them.
 */
public final class CameraSetupOrTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CameraSetupOrTimeoutTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                com.alvotia.internal.RequestController.deliverResult((kotlin.jvm.functions.Function1) this.target,
                        (com.alvotia.internal.RequestController) this.argument);
                return;
            case 0:
            case 2:
                throw new UnsupportedOperationException("runnable kind " + this.kind + " is not built");
            default:
                ListenableFuture<?> future = (ListenableFuture<?>) this.argument;
                DeliveryTakePhotoActivity deliveryTakePhotoActivity = (DeliveryTakePhotoActivity) this.target;
                // getClass() throws NullPointerException for a null target; because it runs before
                // the try, that exception leaves run and is not reported.
                deliveryTakePhotoActivity.getClass();
                try {
                    // get() blocks until the provider future completes; a failed or interrupted
                    // wait throws and goes to the catch below.
                    ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) future.get();
                    deliveryTakePhotoActivity.cameraProvider = processCameraProvider;
                    if (processCameraProvider == null) {
                        deliveryTakePhotoActivity.finish();
                    }
                    Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(deliveryTakePhotoActivity.previewView.getSurfaceProvider());
                    // Rotation is read once from the default display, so captures use the
                    // orientation current at setup; minimize-latency mode trades image quality for
                    // faster capture.
                    deliveryTakePhotoActivity.imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setTargetRotation(deliveryTakePhotoActivity.getWindowManager().getDefaultDisplay().getRotation()).build();
                    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    // Unbinding every use case first stops earlier bindings from clashing with the
                    // new preview and capture; binding to the activity lets its lifecycle open and
                    // close the camera.
                    deliveryTakePhotoActivity.cameraProvider.unbindAll();
                    deliveryTakePhotoActivity.cameraProvider.bindToLifecycle(deliveryTakePhotoActivity, cameraSelector, preview, deliveryTakePhotoActivity.imageCapture);
                    return;
                } catch (Exception e) {
                    // Failures are reported against the activity class and run returns normally.
                    ExceptionReporter.reportException(DeliveryTakePhotoActivity.class, e);
                    return;
                }
        }
    }
}
