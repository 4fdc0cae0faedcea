package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach page's SLPop.show puts the pop's Mach-Pro container over the top of the page it is shown on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PopFlowTest {

    @Test
    public void popShowsOverTopOfPage() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        int before = content.getChildCount();

        MachMap params = new MachMap();
        params.put("bundle_name", "mach_pro_sailor_d_pop");
        params.put("data", new MachMap());
        new PopModule(new MPContext(page)).show(params);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, content.getChildCount());
        FrameLayout pop = (FrameLayout) content.getChildAt(before);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) pop.getLayoutParams()).gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pop.getLayoutParams().width);
    }
}
