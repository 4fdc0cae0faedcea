/*
 * Handles the scan click from the helmet guide view by starting the QR scan activity for a result
 * from the stored activity.
 */
package androidx.camera.core.imagecapture;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.helmet.view.HelmetScanGuideView;

public final class HelmetQrScanClickListener implements HelmetScanGuideView.OnScanClickListener {
    public final Object target;

    public HelmetQrScanClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void openQrScan() {
        // openQrScan needs a HelmetInfoActivity target.
        ComponentActivity activity = (HelmetInfoActivity) this.target;
        // The scan result comes back to the activity's onActivityResult tagged with request code
        // 101.
        activity.startActivityForResult(new Intent(activity, QRScanActivity.class), 101);
    }
}
