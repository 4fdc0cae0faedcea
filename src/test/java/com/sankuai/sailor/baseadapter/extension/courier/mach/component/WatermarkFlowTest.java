package com.sankuai.sailor.baseadapter.extension.courier.mach.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.horn.HornServerStandIn;
import com.sankuai.sailor.R;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * With the watermark switched on in the courier config (served by the config server the app fetches from as it
 * starts), the new-task page carries the courier's id in faint grey.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WatermarkFlowTest {

    /** Before Robolectric makes the app: the config server the app fetches its remote configs from. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        HornServerStandIn horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        System.setProperty("horn.url", horn.base());
    }

    @Test
    public void newTaskPageShowsTheCourierIdWatermark() throws Exception {
        for (int i = 0; i < 100 && !CourierConfig.getInstance().getBoolean("needWaterMarkOnScreen", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CourierCipStorage.getInstance().put("courier_id", "1042");

        NewTaskActivity page = Robolectric.buildActivity(NewTaskActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = page.findViewById(R.id.fragment_container);
        TextView mark = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView
                    && "1042".contentEquals(((TextView) container.getChildAt(i)).getText())) {
                mark = (TextView) container.getChildAt(i);
            }
        }
        assertNotNull(mark);
        assertEquals(0x4DCCCCCC, mark.getCurrentTextColor());
    }
}
