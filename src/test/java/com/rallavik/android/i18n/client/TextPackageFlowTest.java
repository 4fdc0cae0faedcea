package com.rallavik.android.i18n.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.homepage.api.model.CourierViewModel;
import com.sankuai.sailor.homepage.api.model.CourierViewModelCallback;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * A text package the SDK has cached on disk serves the app's texts, placeholders filled; a key the locale's package
 * lacks comes from the default locale's package, and one that none holds gives the caller's default. A newer package
 * that the start fetches from the i18n server takes the place of the one the app had, and stays for the next start;
 * the start fetches the namespaces that the screens read too (the home page's error toast, the IM pages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TextPackageFlowTest {

    @Test
    public void cachedPackageTranslates() throws Exception {
        TextPackageManager client = I18nFacade.getProductClient("flow-project", "flow-ns");
        writePackage("flow-ns", I18nEnvironment.DEFAULT, "\"eta\":\"{name} arrives in {min} min\",\"fee\":\"Fee\"");
        I18nEnvironment french = I18nEnvironment.create("fr-FR");
        writePackage("flow-ns", french, "\"eta\":\"bientôt\"");

        TemplateParams params = TemplateParams.of("Ana", "name");
        params.put(5, "min");
        assertEquals("Ana arrives in 5 min", client.translate("eta", params));
        assertEquals("Later", client.translateOrDefault("missing", "Later"));
        assertEquals("bientôt", client.translateIn("eta", french));
        assertEquals("Fee", client.translateIn("fee", french));
    }

    @Test
    public void packageFetchedAtTheStartTranslatesAndIsKept() throws Exception {
        TextPackageServerStandIn server = new TextPackageServerStandIn();
        try {
            I18nManager manager = I18nManager.getInstance();
            manager.executor.submit(() -> { }).get(60, TimeUnit.SECONDS); // the start's own load and update
            String namespace = "nnvxrgpfzk"; // a namespace each start loads
            TextPackageManager client = I18nFacade.getProductClient("4", namespace);
            I18nEnvironment locale = I18nEnvironment.getCurrent();
            writePackage(namespace, locale, "\"title\":\"Orders\"");
            assertEquals("Orders", client.translate("title"));

            server.putPackage(namespace, locale.locale.toLanguageTag(), 2, new JSONObject().put("title", "My orders"));
            // the namespaces that the screens read: the home page's and the IM pages'
            server.putPackage("zte7ghmmjk", locale.locale.toLanguageTag(), 2,
                    new JSONObject().put("deliverytask_common_error_message", "Could not refresh"));
            server.putPackage("jjysnlzwvi", locale.locale.toLanguageTag(), 2,
                    new JSONObject().put("xm_sdk_ui_chat_photos_app", "Photos"));
            I18nCompassInfo before = CompassManager2.compassInfo;
            CompassManager2.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "SA").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("i18n.i18n.host", server.base())))));
            I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(before, CompassManager2.compassInfo));
            manager.initConfigs(RuntimeEnvironment.getApplication(), manager.configs); // as the start runs it
            manager.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
            assertEquals("My orders", client.translate("title"));
            new CourierViewModelCallback(new CourierViewModel()).onError(new IOException("offline"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Could not refresh", ShadowToast.getTextOfLatestToast());
            assertEquals("Photos", I18nFacade.getProductClient("4", "jjysnlzwvi").translate("xm_sdk_ui_chat_photos_app"));

            TextPackageManager.serialExecutor.submit(() -> { }).get(60, TimeUnit.SECONDS); // the package's write
            // the next start loads it from disk
            assertEquals("My orders", new TextPackageManager("4", namespace).translate("title"));
        } finally {
            server.stop();
        }
    }

    private static void writePackage(String namespace, I18nEnvironment locale, String kv) throws Exception {
        String tag = locale.locale.toLanguageTag();
        File dir = new File(I18nEnvironment.getManager().getCacheDir(namespace), tag);
        dir.mkdirs();
        Files.write(new File(dir, "string.json").toPath(), ("{\"version\":1,\"locale\":\"" + tag + "\",\"kv\":{" + kv
                + "}}").getBytes(StandardCharsets.UTF_8));
    }
}
