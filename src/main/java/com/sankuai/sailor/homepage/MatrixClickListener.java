/*
 * Closes the inaccurate-position tip; it holds no activity reference.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class MatrixClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        InaccuratePositionManager.getInstance().closeTip();
    }
}
