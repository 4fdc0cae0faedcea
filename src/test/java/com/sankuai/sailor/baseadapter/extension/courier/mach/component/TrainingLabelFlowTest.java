package com.sankuai.sailor.baseadapter.extension.courier.mach.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.R;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * While the courier has a training (virtual) order that has not expired, the new-task page carries the green
 * training label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TrainingLabelFlowTest {

    @Test
    public void newTaskPageShowsTrainingLabelWhileVirtualOrderLasts() {
        CourierCipStorage.getInstance().put("virtual_waybill_tag", true);
        CourierCipStorage.getInstance().put("virtual_waybill_time", ServerClock.currentTimeMillis() + 3_600_000L);

        NewTaskActivity page = Robolectric.buildActivity(NewTaskActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = page.findViewById(R.id.fragment_container);
        TextView label = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                label = (TextView) container.getChildAt(i);
            }
        }
        assertEquals(0xFF00F052, ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
    }
}
