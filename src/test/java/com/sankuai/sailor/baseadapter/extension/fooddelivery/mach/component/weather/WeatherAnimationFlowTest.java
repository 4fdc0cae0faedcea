package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dianping.nvnetwork.util.NetUtils;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.ParticleDrawer;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.WeatherView;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.BuiltinComponentsFlowTest;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * A Mach-Pro page's weather-animation component: a start with heavy rain shows the rain view, textured by the
 * rain images, under its shaded mask; a start with strong wind hides the rain and shows the clouds and leaves.
 * A paused wind animation moves again when the page resumes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WeatherAnimationFlowTest {

    @Test
    public void rainShowsTheRainViewAndWindItsCloudsAndLeaves() throws InterruptedException {
        MPContext context = BuiltinComponentsFlowTest.openPage();
        MPComponent weather = weatherOnPage(context);
        View root = weather.getView();

        start(context, weather, 10);
        WeatherView rain = root.findViewById(Id.weather_view);
        ImageView mask = root.findViewById(Id.mask_weather_iv);
        assertEquals(View.VISIBLE, rain.getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(mask.getDrawable() instanceof GradientDrawable);
        assertEquals(View.GONE, root.findViewById(Id.fl_strong_wind_root).getVisibility());
        for (android.graphics.Bitmap[] texture : ((ParticleDrawer) rain.drawer).frameBitmaps) {
            assertNotNull(texture[0]);
        }

        start(context, weather, 20);
        assertEquals(View.GONE, rain.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(Id.fl_strong_wind_root).getVisibility());
        ImageView cloud = root.findViewById(Id.strong_wind_cloud_first);
        assertTrue(cloud.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((ImageView) root.findViewById(Id.strong_wind_cloud_second)).getDrawable());
        ImageView leaf = root.findViewById(Id.strong_wind_leaf_third);
        assertNotNull(leaf.getDrawable());
        assertTrue(leaf.getWidth() > 0);
    }

    @Test
    public void windPausedThenResumedMovesAgain() throws InterruptedException {
        MPContext context = BuiltinComponentsFlowTest.openPage();
        MPComponent weather = weatherOnPage(context);

        start(context, weather, 20);
        DaltaVoManager.getInstance().getComponentFactory("weather-animation")
                .callMethod(context, weather, "pauseAnimation", new Object[] {new MachMap()});
        DaltaVoManager.getInstance().getComponentFactory("weather-animation")
                .callMethod(context, weather, "resumeAnimation", new Object[] {new MachMap()});
        AnimatorSet wind = ((MPWeatherAnimationComponent) weather).animationController.animatorSet;
        assertTrue(wind.isRunning());
        assertFalse(wind.isPaused());
    }

    /** A 300-high weather-animation component in the body of the open page. */
    private static MPComponent weatherOnPage(MPContext context) throws InterruptedException {
        MPComponent body = NetUtils.createComponent(context, "body", 1);
        MPComponent weather = NetUtils.createComponent(context, "weather-animation", 2);
        weather.updateViewStyle("height", "300");
        body.appendChild(weather, null);
        context.getInstance().onBodyCreated();
        runTasks(50);
        return weather;
    }

    /** The page's script calls the component's startAnimation with the weather type. */
    private static void start(MPContext context, MPComponent weather, int type) throws InterruptedException {
        MachMap params = new MachMap();
        params.put("weatherType", type);
        DaltaVoManager.getInstance().getComponentFactory("weather-animation")
                .callMethod(context, weather, "startAnimation", new Object[] {params});
        runTasks(20);
    }

    /** A rendered page and a running weather view redraw on the main looper, so it runs one task at a time. */
    private static void runTasks(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
