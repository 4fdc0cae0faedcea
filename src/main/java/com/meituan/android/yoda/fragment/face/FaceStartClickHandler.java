/*
 * Opens the helmet rebind reason bottom sheet from the helmet info activity on click. Every
 * actionType takes the same branch. Only one sheet is shown at a time, since it is keyed by its
 * tag in the activity's fragment manager.
 */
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
 * - 改绑理由，显示 RebindHelmetReasonBottomSheet（HelmetInfoActivity）
 * The face fragment's kind (0: close the dialog and restart) is FaceRestartClickHandler.
 */
public final class FaceStartClickHandler implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public FaceStartClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.actionType) {
            default:
                int requestCode = HelmetInfoActivity.REQUEST_CODE;
                HelmetInfoActivity helmetInfoActivity = (HelmetInfoActivity) obj;
                FragmentManager supportFragmentManager = helmetInfoActivity.getSupportFragmentManager();
                // Committing a fragment after state is saved throws IllegalStateException, so the
                // click is ignored then.
                if (supportFragmentManager.isStateSaved()) {
                    return;
                }
                // The tag lookup stops repeated taps from stacking sheets; the same tag string is
                // used for the lookup and for show.
                if (supportFragmentManager.findFragmentByTag("RebindHelmetReasonBottomSheet") == null) {
                    RebindHelmetReasonBottomSheet rebindHelmetReasonBottomSheet = new RebindHelmetReasonBottomSheet();
                    rebindHelmetReasonBottomSheet.setListener(new RebindReasonListener(helmetInfoActivity));
                    rebindHelmetReasonBottomSheet.show(supportFragmentManager, "RebindHelmetReasonBottomSheet");
                }
                return;
        }
    }
}
