package com.sankuai.sailor.baseadapter.extension.courier.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.MetricSenderImpl;
import com.dianping.monitor.metric.MetricBatchData;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteScreenUtilsTest {

    @Test
    public void lastCheckOnARenderedPageReportsNoWhiteScreen() {
        ApplicationContextHolder.setContext(RuntimeEnvironment.getApplication());
        PushLogger.setContext(RuntimeEnvironment.getApplication());
        ProviderRegistry.getInstance().setTaskFactory(new InfraFactory());
        Bitmap rendered = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        rendered.eraseColor(Color.BLACK);

        WhiteScreenUtils courier = new WhiteScreenUtils();
        courier.config = inner(WhiteScreenUtils.SailorWhiteScreenConfig.class, courier);
        courier.config.maxCheckTime = 1;
        courier.colorStandard = whiteStandard(inner(WhiteScreenUtils.ColorStandard.class, courier));
        courier.screenInfo = inner(WhiteScreenUtils.WhiteScreenInfo.class, courier);
        WhiteScreenUtils.processWhiteScreenCheck(courier, rendered, "courier-page");

        com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils food =
                new com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils();
        food.config = inner(com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils.SailorWhiteScreenConfig.class, food);
        ReflectionHelpers.setField(food.config, "maxCheckTime", 1);
        food.colorStandard = whiteStandard(inner(com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils.ColorStandard.class, food));
        food.whiteScreenInfo = inner(com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils.WhiteScreenInfo.class, food);
        food.checkCount = 1;
        com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils.processWhiteScreenCheck(food, rendered, "food-page");

        assertEquals("0", reported("courier-page"));
        assertEquals("0", reported("food-page"));
    }

    private static String reported(String bundle) {
        List<MetricBatchData> queued = new ArrayList<>(MetricSenderImpl.getInstance(RuntimeEnvironment.getApplication()).collector.queue);
        for (MetricBatchData data : queued) {
            if (data.metrics.containsKey("SLWhiteScreenRatio") && bundle.equals(data.tags.get("bundle"))) {
                return data.tags.get("is_white_screen");
            }
        }
        return null;
    }

    private static <T> T inner(Class<T> type, Object outer) {
        return ReflectionHelpers.callConstructor(type, ReflectionHelpers.ClassParameter.from(outer.getClass(), outer));
    }

    private static <T> T whiteStandard(T standard) {
        for (String channel : new String[]{"rgba_r", "rgba_g", "rgba_b", "rgba_a"}) {
            ReflectionHelpers.setField(standard, channel, 250f);
        }
        return standard;
    }
}
