package com.meituan.android.yoda.fragment.face;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dianping.nvtunnelkit.kit.RebindReasonListener;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.helmet.view.RebindHelmetReasonBottomSheet;

/**
 * 通用点击监听器 - 根据 actionType 执行不同逻辑
 *
 * 类型说明：
 * - actionType=0: 关闭弹窗并重新开始（FaceDetectionSubFragment2）
 * - 其他: 改绑理由，显示 RebindHelmetReasonBottomSheet（HelmetInfoActivity）
 */
public final class FaceStartClickHandler implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public FaceStartClickHandler(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) obj;
                // The dialog is dismissed and its flag cleared before restartVerify(0), so the
                // restart begins with no dialog marked as showing.
                faceDetectionSubFragment2.dialogBuilder.dismiss();
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.restartVerify(0);
                return;
            default:
                int requestCode = HelmetInfoActivity.REQUEST_CODE;
                HelmetInfoActivity helmetInfoActivity = (HelmetInfoActivity) obj;
                FragmentManager supportFragmentManager = helmetInfoActivity.getSupportFragmentManager();
                // Showing a fragment after the state is saved throws IllegalStateException, so the
                // tap is ignored then.
                if (supportFragmentManager.isStateSaved()) {
                    return;
                }
                // The tag lookup stops repeated taps from stacking bottom sheets. The same tag is
                // passed to show().
                if (supportFragmentManager.findFragmentByTag("RebindHelmetReasonBottomSheet") == null) {
                    RebindHelmetReasonBottomSheet rebindHelmetReasonBottomSheet = new RebindHelmetReasonBottomSheet();
                    rebindHelmetReasonBottomSheet.setListener(new RebindReasonListener(helmetInfoActivity));
                    rebindHelmetReasonBottomSheet.show(supportFragmentManager, "RebindHelmetReasonBottomSheet");
                }
                return;
        }
    }
}
