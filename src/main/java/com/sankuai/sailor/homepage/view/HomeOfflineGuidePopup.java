/*
 * Shows a guide bubble that points the courier to where they can go offline. initView inflates the
 * layout, sets the bold translated label and makes the close icon hide the bubble. showGuide
 * displays the bubble and records in courier storage that this guide has been shown.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class HomeOfflineGuidePopup extends FrameLayout {
    public TextView offlineText;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7",
            "zte7ghmmjk");

    public HomeOfflineGuidePopup(Context context) {
        super(context);
        initView(context);
    }

    public HomeOfflineGuidePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeOfflineGuidePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, LayoutIds.view_home_offline_guide_popup, this);
        offlineText = findViewById(ViewIds.tv_offline);
        DataServiceUtils.applyBoldTypeface(offlineText);
        offlineText.setText(i18nClient.translateOrDefault("Keeta_D_Here_down_the_line_Ax4f", "Go offline here"));
        // The click is reported to AopHelper before the bubble is hidden. Closing it does not
        // touch the stored flag.
        findViewById(ViewIds.icon_offline_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                setVisibility(GONE);
            }
        });
    }

    public final void showGuide() {
        // The stored key works out to open_screen_guide_type_4. It is written on every call, and
        // this class never reads it.
        setVisibility(VISIBLE);
        // 已经显示过了，下次不再展示
        CourierCipStorage.getInstance().putBoolean("open_screen_guide_type_".concat(String.valueOf(4)),
                true);
    }
}
