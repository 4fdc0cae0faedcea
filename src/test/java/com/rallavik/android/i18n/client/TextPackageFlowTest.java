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

/**
 * A text package the SDK has cached on disk serves the app's texts, placeholders filled; a key the locale's package
 * lacks comes from the default locale's package, and one that none holds gives the caller's default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TextPackageFlowTest {

    @Test
    public void cachedPackageTranslates() throws Exception {
        TextPackageManager client = I18nFacade.getProductClient("flow-project", "flow-ns");
        writePackage(I18nEnvironment.DEFAULT, "\"eta\":\"{name} arrives in {min} min\",\"fee\":\"Fee\"");
        I18nEnvironment french = I18nEnvironment.create("fr-FR");
        writePackage(french, "\"eta\":\"bientôt\"");

        TemplateParams params = TemplateParams.of("Ana", "name");
        params.put(5, "min");
        assertEquals("Ana arrives in 5 min", client.translate("eta", params));
        assertEquals("Later", client.translateOrDefault("missing", "Later"));
        assertEquals("bientôt", client.translateIn("eta", french));
        assertEquals("Fee", client.translateIn("fee", french));
    }

    private static void writePackage(I18nEnvironment locale, String kv) throws Exception {
        String tag = locale.locale.toLanguageTag();
        File dir = new File(I18nEnvironment.getManager().getCacheDir("flow-ns"), tag);
        dir.mkdirs();
        Files.write(new File(dir, "string.json").toPath(), ("{\"version\":1,\"locale\":\"" + tag + "\",\"kv\":{" + kv
                + "}}").getBytes(StandardCharsets.UTF_8));
    }
}
