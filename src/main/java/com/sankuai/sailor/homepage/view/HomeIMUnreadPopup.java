/*
 * Shows a bubble announcing a new chat message. initView inflates the layout and makes the text
 * bold. showNewMessage fills in the translated label, shows the bubble and posts hideRunnable on
 * handler to hide it again after 5000 ms.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

/**
 * 首页IM未读消息气泡
 */
public class HomeIMUnreadPopup extends FrameLayout {

    /**
     * Handler() binds to the looper of the thread that builds this view, so hideRunnable runs on
     * that thread.
     */
    public final Handler handler = new Handler();
    public TextView descText;

    public static final int defaultFlag = 0;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public final Runnable hideRunnable = () -> setVisibility(GONE);

    public HomeIMUnreadPopup(Context context) {
        super(context);
        initView(context);
    }

    public HomeIMUnreadPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeIMUnreadPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_home_im_unread_popup, this, true);
        descText = findViewById(ViewIds.tv_im_popup_desc);
        DataServiceUtils.applyBoldTypeface(descText);
    }

    public final void showNewMessage() {
        // findViewById leaves descText null when the inflated layout has no such view, and in that
        // case nothing is shown.
        if (descText == null) {
            return;
        }
        // 已经展示了，不再修改文案
        if (getVisibility() == VISIBLE) {
            return;
        }
        String content = i18nClient.translateOrDefault("Keeta_D_information_XucJ", "New message");

        descText.setText(content);
        setVisibility(VISIBLE);

        // Calls made while the bubble is already visible post nothing, so the hide delay counts
        // from when the bubble appeared, not from the latest message.
        handler.postDelayed(hideRunnable, 5000);
    }
}
