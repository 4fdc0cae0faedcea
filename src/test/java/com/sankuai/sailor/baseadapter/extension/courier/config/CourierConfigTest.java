package com.sankuai.sailor.baseadapter.extension.courier.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourierConfigTest {

    private final CourierConfig config = CourierConfig.getInstance();

    @After
    public void reset() {
        config.getSnapshot().onChanged(true, "{}");
    }

    @Test
    public void hornPayloadIsReadByKeyPath() {
        config.getSnapshot().onChanged(true, "{\"matrixSwitch\":true,\"locationConfig\":{\"collectTime\":15000},"
                + "\"TTSWhiteList\":[\"7\",\"9\"],\"ttsPitch\":1.5}");

        assertTrue(config.getBoolean("matrixSwitch", false));
        assertEquals(15000, config.getInt("locationConfig/collectTime"));
        assertEquals(Arrays.asList("7", "9"), config.getStringList("TTSWhiteList"));
        assertEquals(1.5f, config.getTtsPitch(), 0f);
    }

    @Test
    public void missingOrMistypedKeysGiveTheDefault() {
        config.getSnapshot().onChanged(true, "{\"waybill\":{\"pollingTime\":\"soon\"},\"helmet\":3}");

        assertEquals(30000, config.getInt(30000, "waybill/pollingTime"));
        assertEquals(10, config.getInt(10, "helmet/accidentValidMin"));
        assertEquals(5L, config.getLong(5L, "dynamicSubsidyConfig/dayLimit"));
        assertNull(config.getStringList("savePictureWhiteList"));
        assertEquals("gps,network", config.getProviders());
    }

    @Test
    public void disabledOrBrokenPayloadKeepsTheLastConfig() {
        config.getSnapshot().onChanged(true, "{\"useTTS\":true}");
        config.getSnapshot().onChanged(false, "{\"useTTS\":false}");
        config.getSnapshot().onChanged(true, "not json");
        config.getSnapshot().onChanged(true, "");

        assertTrue(config.getBoolean("useTTS", false));
        assertFalse(config.getBoolean("closeMtTTS", false));
    }
}
