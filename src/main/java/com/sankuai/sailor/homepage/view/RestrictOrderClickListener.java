/*
 * On a click, builds a restricted-order dialog from three translated strings and a guide image,
 * wires its confirm button to a dismiss-only listener, and shows it on the slide view's activity.
 */
package com.sankuai.sailor.homepage.view;

import android.view.View;

import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.view.dialog.CourierCommonDialog;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class RestrictOrderClickListener implements View.OnClickListener {

    public final HomeSlideView slideView;

    public RestrictOrderClickListener(HomeSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void onClick(View view) {
        // The click goes to AopHelper before any dialog work. Each later lookup passes an i18n key
        // together with an English fallback string.
        AopHelper.onViewClicked(view);
        // 展示接单受限弹窗
        // 1. 准备标题
        String title = this.slideView.i18nClient.translateOrDefault(
                "Keeta_D_Currently_capabilities_kiJR",
                "Order-accepting is restricted"
        );

        // 2. 准备正文内容
        String content = this.slideView.i18nClient.translateOrDefault(
                "Keeta_D_Orders_waiting_E05e",
                "Please wait for orders outside the red area"
        );

        // 3. 创建并配置弹窗
        CourierCommonDialog dialog = new CourierCommonDialog(
                this.slideView.activity,
                title,
                content
        );

        // 4. 设置图片
        dialog.setImageRes(HomepageDrawables.img_restrict_order_guide);

        // 5. 设置确定按钮
        String okText = this.slideView.i18nClient.translateOrDefault(
                "popup_ok_button",
                "OK"
        );

        // 绑定点击事件：关闭弹窗
        dialog.setConfirmButton(okText, new RestrictDialogDismissListener());

        // 6. 显示
        dialog.show();
    }
}
