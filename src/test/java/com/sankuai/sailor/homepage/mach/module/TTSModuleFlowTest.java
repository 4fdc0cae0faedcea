package com.sankuai.sailor.homepage.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.rallavik.android.i18n.I18nEnvironment;
import com.sankuai.sailor.base.utils.TtsManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/**
 * A Mach page's TTS.play speaks its text, trimmed, through the app's speech engine in the app's language; blank
 * text is not spoken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TTSModuleFlowTest {

    @Test
    public void pageTextIsSpokenInTheAppLanguage() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(I18nEnvironment.getCurrent().getLocale().toLocale());
        TtsManager speech = TtsManager.getInstance();
        for (int i = 0; i < 100 && speech.tts == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(speech.tts);
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("TTS");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        ShadowTextToSpeech engine = Shadow.extract(speech.tts);

        factory.callMethod(module, "play", new Object[]{"   "});
        factory.callMethod(module, "play", new Object[]{"  Order 12 is ready \n"});
        for (int i = 0; i < 100 && engine.getSpokenTextList().isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(List.of("Order 12 is ready"), engine.getSpokenTextList());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
    }
}
