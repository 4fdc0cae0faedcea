/*
 * Dispatches a click by actionType to one of four targets: posting work to the face fragment's
 * handler, finishing a scan activity, opening a helmet instruction page through the router, or
 * passing the click to a banner helper. Because the target is stored as Object and cast per
 * branch, whoever builds the listener fixes the pairing of actionType and target type.
 */
package com.meituan.android.yoda.fragment.face;

import android.net.Uri;
import android.view.View;

import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.QRScanActivity;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.tencent.qcloud.tuikit.callkit.view.component.incomingbanner.IncomingFloatBanner;

/**
 * 通用点击监听器 - 根据 actionType 执行不同逻辑
 *
 * 类型说明：
 * - actionType=0: 向主线程投递任务（FaceDetectionSubFragment2）
 * - actionType=1: 关闭 Activity（QRScanActivity）
 * - actionType=2: 打开头盔说明 Mach 页面（HelmetInfoActivity）
 * - 其他: 交给 IncomingFloatBanner 处理
 */
public final class FaceClickHandler implements View.OnClickListener {
    /**
     * Must match the target's runtime type; a mismatch shows up as ClassCastException only when
     * the view is clicked.
     */
    public final int actionType;
    public final Object target;

    public FaceClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) obj;
                // Posting defers the fragment's work to a later turn of its handler's message
                // queue instead of running it inside the click.
                faceDetectionSubFragment2.handler.post(new androidx.camera.core.processing.concurrent.j(faceDetectionSubFragment2, 2));
                return;
            case 1:
                int code = QRScanActivity.DEFAULT_CODE;
                ((QRScanActivity) obj).finish();
                return;
            case 2:
                int requestCode = HelmetInfoActivity.REQUEST_CODE;
                HelmetInfoActivity helmetInfoActivity = (HelmetInfoActivity) obj;
                helmetInfoActivity.getClass();
                Uri.Builder builder = new Uri.Builder();
                String scheme = AppUrls.scheme;
                // The URI gets fixed scheme, authority and path values plus two query parameters:
                // the bundle name, and the helmet's Bluetooth serial read from the shared
                // LocalHelmetData instance at click time.
                androidx.camera.core.impl.UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "/daltavo")
                        .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_helmet_instruction")
                        .appendQueryParameter("deviceKey", LocalHelmetData.getInstance().getBluetoothSn());
                // The built URI string is opened with the activity as context.
                FoundationRouter.open(helmetInfoActivity, builder.build().toString());
                return;
            default:
                IncomingFloatBanner.e((IncomingFloatBanner) obj, view);
                return;
        }
    }
}
