package com.sankuai.sailor.oversea.im.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.sailor.oversea.im.api.bean.IMDeliveryTaskInfo;
import com.sankuai.sailor.oversea.im.api.bean.IMTitleBar;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.DefaultVideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The courier's chat title bar, bound as the chat binds it (before the bar is created): the phone button shows while
 * the delivery is under way (status 20 or 30) and up to 90 minutes after it finished (status 50), and never without
 * the customer's phone or a delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class IMTitleBarAdapterTest {

    @Test
    public void thePhoneButtonShowsWhileTheCustomerMayBeCalled() {
        ImChannelConfig.bizType = 515;
        ImChannelConfig.videoConfig = new DefaultVideoConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMTitleBar bar = new IMTitleBar();
        bar.name = "Ana";
        bar.recipientPhone = "+5511999990000";
        long now = System.currentTimeMillis();

        assertEquals(View.VISIBLE, phoneButton(activity, bar, task(30, 0)));
        assertEquals(View.GONE, phoneButton(activity, bar, task(40, 0)));
        assertEquals(View.VISIBLE, phoneButton(activity, bar, task(50, now - 89 * 60000L)));
        assertEquals(View.GONE, phoneButton(activity, bar, task(50, now - 91 * 60000L)));
        assertEquals(View.GONE, phoneButton(activity, bar, null));
        bar.recipientPhone = "";
        assertEquals(View.GONE, phoneButton(activity, bar, task(20, 0)));
    }

    private static IMDeliveryTaskInfo task(int status, long finishedTime) {
        IMDeliveryTaskInfo task = new IMDeliveryTaskInfo();
        task.status = status;
        task.finishedTime = finishedTime;
        return task;
    }

    private static int phoneButton(Activity activity, IMTitleBar bar, IMDeliveryTaskInfo task) {
        IMTitleBarAdapter adapter = new IMTitleBarAdapter();
        adapter.bindBar(bar, task);
        adapter.createView(activity, new FrameLayout(activity));
        assertEquals("Ana", adapter.titleView.getText().toString());
        return adapter.rightButton.getVisibility();
    }
}
