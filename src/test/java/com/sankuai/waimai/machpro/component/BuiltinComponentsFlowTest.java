package com.sankuai.waimai.machpro.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dianping.nvnetwork.util.NetUtils;
import com.sankuai.sailor.baseadapter.commons.mach.component.MPRefreshView;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.DefaultPullRefreshHeader;
import com.sankuai.sailor.keetadesign.view.KeetaDesignErrorView;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.component.list.MPListComponent;
import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Mach-Pro page's script builds its views from the engine's components by tag (the JS engine's part, played
 * through the engine's own entries): a text shows its words in its colour and line limit, an input its value and
 * placeholder and keeps to its maximum length; the app's pull-to-refresh container lays out the page's children
 * under its pull header, a pull on the list inside it past the header's height reaches the page as "refresh" and
 * the header goes back once the page sets "refreshing" to false, and its error view shows the icon, title and
 * button the page sets; a swiper that has no items yet tells the page that a drag across it ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BuiltinComponentsFlowTest {
    @Test
    public void aPagesTextAndInputShowWhatItsScriptSets() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_form/mach_pro_sailor_d_form@1.0.0").mkdirs();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SailorMPFragment page = SailorMPFragment.newInstance("mach_pro_sailor_d_form");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 200 && page.getBundle() == null; i++) {
            runOneTask();
        }
        MPContext context = page.getRenderDelegate().mInstance.getMachContext();

        MPComponent body = NetUtils.createComponent(context, "body", 1);
        MPComponent text = NetUtils.createComponent(context, "text", 2);
        text.updateAttribute("text", "Order 1042 picked up");
        text.updateViewStyle("color", "#ff6a00");
        text.updateViewStyle("lines", "1");
        MPComponent input = NetUtils.createComponent(context, "input", 3);
        input.updateAttribute("placeholder", "Code");
        input.updateAttribute("maxlength", 4);
        input.updateAttribute("value", "12");
        body.appendChild(text, null);
        body.appendChild(input, null);
        context.getInstance().onBodyCreated();
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }

        TextView shown = (TextView) text.getView();
        assertEquals("Order 1042 picked up", shown.getText().toString());
        assertEquals(Color.parseColor("#ff6a00"), shown.getCurrentTextColor());
        assertEquals(1, shown.getMaxLines());
        EditText field = (EditText) ((FrameLayout) input.getView()).getChildAt(0);
        assertEquals("12", field.getText().toString());
        assertEquals("Code", field.getHint().toString());
        field.setText("123456");
        assertEquals("1234", field.getText().toString());
        assertSame(shown.getRootView(), page.getRootView().getRootView());
    }

    @Test
    public void anInputKeepsItsWeightAcrossAFamilyAndDropsItWhenSetNormal() throws InterruptedException {
        MPContext context = openPage();
        MPComponent input = NetUtils.createComponent(context, "input", 8);
        EditText field = (EditText) ((FrameLayout) input.getView()).getChildAt(0);
        input.updateViewStyle("font-weight", "bold");
        input.updateViewStyle("font-family", "serif");
        assertEquals(Typeface.BOLD, field.getTypeface().getStyle());
        input.updateViewStyle("font-weight", "normal");
        assertEquals(Typeface.NORMAL, field.getTypeface().getStyle());
    }

    @Test
    public void appComponentsAreMadeByTheirTags() throws InterruptedException {
        MPContext context = openPage();
        MPComponent body = NetUtils.createComponent(context, "body", 4);
        MPComponent refresh = NetUtils.createComponent(context, "refresh", 1);
        MPComponent row = NetUtils.createComponent(context, "view", 2);
        row.updateViewStyle("height", "40");
        refresh.appendChild(row, null);
        body.appendChild(refresh, null);
        context.getInstance().onBodyCreated();
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }
        MPRefreshView refreshView = (MPRefreshView) refresh.getView();
        assertTrue(refreshView.isHeaderPullRefreshEnable());
        // The pull header stands first in the container; the page's row joins the view and node, laid out under it.
        assertEquals(2, refresh.getYogaNode().getChildCount());
        assertSame(refreshView, row.getView().getParent());
        View header = refreshView.getChildAt(0);
        assertTrue(header.getBottom() > 0);
        assertEquals(header.getBottom(), row.getView().getTop());
        assertEquals(Math.round(row.getYogaNode().getLayoutHeight()), row.getView().getHeight());

        MPComponent error = NetUtils.createComponent(context, "ktd-error-view", 3);
        error.updateAttribute("type", "order");
        error.updateAttribute("title", "No orders yet");
        error.updateAttribute("buttonTitle", "Retry");
        KeetaDesignErrorView errorView = (KeetaDesignErrorView) error.getView();
        assertEquals("No orders yet", errorView.titleView.getText().toString());
        assertEquals(View.VISIBLE, errorView.buttonView.getVisibility());
        assertEquals(View.GONE, errorView.subtitleView.getVisibility());
        assertEquals(3, errorView.iconView.getDrawable().getLevel());
    }

    @Test
    public void pullingAListInARefreshContainerRefreshesThePage() throws InterruptedException {
        final MPContext context = openPage();
        // The page's script: it hears what its components call back and gives the list its rows.
        final List<String> heard = new ArrayList<>();
        MPJSContext script = new MPJSContext(null, false) {
            @Override
            public Object callComponent(long componentId, MachArray args) {
                heard.add(componentId + ":" + args.get(0));
                if ("createCell".equals(args.get(0))) {
                    MPComponent cell = NetUtils.createComponent(context, "cell-container", 100 + heard.size());
                    MPComponent row = NetUtils.createComponent(context, "view", 200 + heard.size());
                    row.updateViewStyle("width", "200");
                    row.updateViewStyle("height", "80");
                    cell.appendChild(row, null);
                }
                return null;
            }
        };
        script.setJSHandler(context.getJSContext().getJSHandler());
        context.setJSContext(script);
        MPComponent body = NetUtils.createComponent(context, "body", 5);
        MPComponent refresh = NetUtils.createComponent(context, "refresh", 6);
        refresh.updateViewStyle("height", "300");
        MPListComponent list = (MPListComponent) NetUtils.createComponent(context, "list", 7);
        list.updateViewStyle("height", "300");
        MachMap section = new MachMap();
        section.put("count", 3);
        MachArray sections = new MachArray();
        sections.add(section);
        list.updateAttribute("sections", sections);
        refresh.appendChild(list, null);
        body.appendChild(refresh, null);
        context.getInstance().onBodyCreated();
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }
        MPRefreshView refreshView = (MPRefreshView) refresh.getView();
        DefaultPullRefreshHeader header = (DefaultPullRefreshHeader) ((ViewGroup) refreshView.getChildAt(0)).getChildAt(0);
        int hidden = refreshView.getScrollY();
        int threshold = header.getHeight();
        assertTrue(threshold > 0);

        // A finger on the first row drags down three header heights (the header follows half of that, and less
        // past its own height) and lets go.
        int[] at = new int[2];
        list.recyclerView.getChildAt(0).getLocationInWindow(at);
        float x = at[0] + 10;
        float y = at[1] + 10;
        View window = refreshView.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x,
                    y + step * threshold / 2f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 112, MotionEvent.ACTION_UP, x, y + 3 * threshold, 0));
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }
        String refreshed = refresh.getComponentId() + ":refresh";
        assertEquals(1, Collections.frequency(heard, refreshed));
        assertTrue(refreshView.isHeaderRefreshing());
        assertEquals(hidden - threshold, refreshView.getScrollY());
        assertNotNull(header.refreshImage.getDrawable());

        refresh.updateAttribute("refreshing", false);
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }
        assertEquals(hidden, refreshView.getScrollY());
        assertNull(header.refreshImage.getDrawable());
    }

    @Test
    public void draggingASwiperThatHasNoItemsYetEndsTheDrag() throws InterruptedException {
        MPContext context = openPage();
        final List<String> heard = new ArrayList<>();
        MPJSContext script = new MPJSContext(null, false) {
            @Override
            public Object callComponent(long componentId, MachArray args) {
                heard.add(componentId + ":" + args.get(0));
                return null;
            }
        };
        script.setJSHandler(context.getJSContext().getJSHandler());
        context.setJSContext(script);
        MPComponent body = NetUtils.createComponent(context, "body", 8);
        MPSwiperComponentV2 swiper = (MPSwiperComponentV2) NetUtils.createComponent(context, "swiper", 9);
        swiper.updateViewStyle("height", "120");
        swiper.updateAttribute("listenScrollEndDrag", true);
        body.appendChild(swiper, null);
        context.getInstance().onBodyCreated();
        for (int i = 0; i < 50; i++) {
            runOneTask();
        }

        View pager = swiper.pager.getRecyclerView();
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 60, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 32, MotionEvent.ACTION_UP, 40, 60, 0));
        assertEquals(1, Collections.frequency(heard, swiper.getComponentId() + ":scrollEndDrag"));
    }

    /** A Mach page shown in a host activity, once its bundle is loaded: its context. */
    public static MPContext openPage() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_form/mach_pro_sailor_d_form@1.0.0").mkdirs();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SailorMPFragment page = SailorMPFragment.newInstance("mach_pro_sailor_d_form");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 200 && page.getBundle() == null; i++) {
            runOneTask();
        }
        return page.getRenderDelegate().mInstance.getMachContext();
    }

    /** A rendered page runs its frame loop on the main looper, so the looper runs one task at a time. */
    private static void runOneTask() throws InterruptedException {
        Thread.sleep(10);
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
