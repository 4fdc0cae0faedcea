package com.rallavik.android.i18n.client;

import static org.junit.Assert.assertEquals;

import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A text package the SDK has cached on disk serves the app's texts, placeholders filled; a missing key gives the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TextPackageFlowTest {

    @Test
    public void cachedPackageTranslates() throws Exception {
        TextPackageManager client = I18nFacade.getProductClient("flow-project", "flow-ns");
        String tag = I18nEnvironment.getCurrent().locale.toLanguageTag();
        File dir = new File(I18nEnvironment.getManager().getCacheDir("flow-ns"), tag);
        dir.mkdirs();
        Files.write(new File(dir, "string.json").toPath(), ("{\"version\":1,\"locale\":\"" + tag
                + "\",\"kv\":{\"eta\":\"{name} arrives in {min} min\"}}").getBytes(StandardCharsets.UTF_8));

        TemplateParams params = TemplateParams.of("Ana", "name");
        params.put(5, "min");
        assertEquals("Ana arrives in 5 min", client.translate("eta", params));
        assertEquals("Later", client.translateOrDefault("missing", "Later"));
    }
}
