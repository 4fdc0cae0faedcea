package com.sankuai.waimai.machpro.component.swiper_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A swiper whose pages are narrower than itself shows the page it jumps to in its middle.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselPagerTest {
    @Test
    public void aJumpCentresThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselPager pager = new CarouselPager(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(pager, new FrameLayout.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        View page = pager.getRecyclerView().getLayoutManager().findViewByPosition(2);
        assertEquals(100, page.getLeft());
    }
}
