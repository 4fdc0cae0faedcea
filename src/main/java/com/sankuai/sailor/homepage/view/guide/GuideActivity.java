/*
 * Shows a one-screen introduction whose title and message come from translation keys, and closes
 * itself when the main view is tapped. Views are looked up after setContentView, styled through
 * DataServiceUtils, then filled with translated text.
 */
package com.sankuai.sailor.homepage.view.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class GuideActivity extends BaseActivity {
    public TextView titleView;
    public TextView messageView;
    /**
     * Created once per activity instance from fixed product arguments; both translate calls below
     * go through it.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_billboard_guide);

        // findViewById finds these views only after setContentView above has inflated the layout.
        messageView = findViewById(ViewIds.tv_msg);
        com.dianping.dataservice.mapi.utils.DataServiceUtils.applyRegularTypeface(messageView);
        titleView = findViewById(ViewIds.tv_title);
        com.dianping.dataservice.mapi.utils.DataServiceUtils.applyBoldTypeface(titleView);

        titleView.setText(i18nClient.translate("order_billboard_introduction_title"));
        messageView.setText(i18nClient.translate("order_billboard_introduction_description"));
        findViewById(ViewIds.main_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The click is passed to AopHelper before finish ends the activity, so a
                        // tap anywhere in the main view dismisses the guide.
                        AopHelper.onViewClicked(v);
                        finish();
                    }
                }
        );
    }
}
