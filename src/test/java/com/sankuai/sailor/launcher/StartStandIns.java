package com.sankuai.sailor.launcher;

import android.app.Application;

import com.dianping.base.push.pushservice.PushServerStandIn;
import com.meituan.ai.speech.fusetts.net.tts.SpeechServerStandIn;
import com.meituan.banma.smarthelmet.request.HelmetServerStandIn;
import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.rallavik.android.i18n.client.TextPackageServerStandIn;
import com.rallavik.android.i18n.client.TextSdkServerStandIn;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.compass.CompassManager;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.compass.CompassServerStandIn;
import com.sankuai.sailor.compass.CompassStorage;
import com.sankuai.sailor.baseadapter.extension.courier.uploadImage.PhotoUploadConfigStandIn;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.service.PrivacyPhoneStandIn;
import com.sankuai.sailor.homepage.api.service.MainScreenStandIn;
import com.sankuai.sailor.homepage.api.service.CourierHomeStandIn;
import com.sankuai.sailor.baseadapter.extension.courier.polling.MsgCenterStandIn;
import com.sankuai.sailor.security.service.CourierReportsStandIn;
import com.sankuai.sailor.homepage.api.service.MapAreaStandIn;
import com.sankuai.sailor.homepage.api.service.PracticeJobStandIn;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.login.LongLinkClient;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.ui.XmUiKit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The start's servers: the stand-ins of stubs/ that the app needs, on loopback (the courier back end, sign-in,
 * compass, text packages, push and IM), and the app pointed at them through its own setting, its compass config. The
 * compass stand-in answers the bundled config (src/main/assets/compass_meta_info.json) with the platform hosts of the
 * others; the app keeps it as its stored config, as it keeps a fetched one, and builds its compass from it, so that its
 * own compass fetch, which now reaches the stand-in, keeps the same hosts. The compass stand-in also serves the text
 * packages of the text package stand-in (the app asks both of "i18n.i18n.host"), the app's English texts of
 * i18n_texts.json beside it; the app, which loaded its packages at its start from the bundled host, loads them again
 * from there, as a start does. The i18n server's (the compass stand-in) speaks HTTPS with the sign-in stand-in's
 * certificate, which the JDK's default trust holds: the stand-ins are made before Robolectric makes the app (a
 * @BeforeClass), so that the app's HTTPS clients trust them.
 */
public final class StartStandIns {
    /** The courier's account at the sign-in stand-in: this e-mail signs in with this password. */
    public static final String EMAIL = "rider@app.test";
    public static final String PASSWORD = "rider-pass-1";

    public final CourierServerStandIn courier;
    /** The helmet's calls beside its bind, on the courier back end. */
    public final HelmetServerStandIn helmet;
    public final PassportServerStandIn passport;
    public final CompassServerStandIn compass;
    public final TextPackageServerStandIn texts;
    public final PushServerStandIn push;
    public final ImServerStandIn im;
    public final PrivacyPhoneStandIn privacyPhone;
    public final PhotoUploadConfigStandIn photoUploadConfig;
    /** The courier back end's main-screen paths, on the courier stand-in. */
    public final MainScreenStandIn mainScreen;
    /** The courier host's message center (polled pushes, receipt acks) and report intake. */
    public final MsgCenterStandIn msgCenter;
    public final CourierReportsStandIn reports;
    /** The courier back end's practice job and map areas (routes of the courier stand-in). */
    public final PracticeJobStandIn practiceJob;
    public final MapAreaStandIn mapAreas;
    /** The cloud speech synthesis server (the "speech.url" host). */
    public final SpeechServerStandIn speech;
    /** The remote configs of horn_configs.json beside it. */
    public final HornServerStandIn horn;
    private JSONObject compassConfig;
    /** The risk verification server ("yoda.base.url"), which gets the verifications the sign-in stand-in asks for. */
    public final com.meituan.android.yoda.VerifyServerStandIn verify;

    /** Starts the stand-ins and has the JDK's default trust hold their certificate. */
    public StartStandIns() throws Exception {
        courier = new CourierServerStandIn(new JSONObject().put("id", 1001).put("region", "GG").put("firstName", "Sam")
                .put("lastName", "Rider").put("registerStatus", 1).put("auditStatus", 3).put("jobStatus", 1)
                .put("workStatus", 0));
        helmet = new HelmetServerStandIn(courier);
        System.setProperty("matrix.url", courier.iot.base()); // the Matrix SDK's own Retrofit host (RetrofitService)
        passport = new PassportServerStandIn();
        passport.trustByDefault();
        passport.addAccount(EMAIL, PASSWORD);
        compass = new CompassServerStandIn(passport.sslContext());
        texts = new TextPackageServerStandIn();
        texts.putPackages(new File("stubs/com/rallavik/android/i18n/client/i18n_texts.json"));
        compass.serveTextPackages(texts);
        compass.putProtocols(new File("stubs/com/sankuai/sailor/compass/user_protocols.json"));
        compass.serveTextSdk(new TextSdkServerStandIn(new File("stubs/com/rallavik/android/i18n/client/i18n_regions.json")));
        push = new PushServerStandIn();
        im = new ImServerStandIn();
        im.serveAfterSale(courier);
        privacyPhone = new PrivacyPhoneStandIn(courier);
        photoUploadConfig = new PhotoUploadConfigStandIn(courier);
        mainScreen = new MainScreenStandIn(courier);
        CourierHomeStandIn.serve(courier);
        msgCenter = new MsgCenterStandIn(courier);
        reports = new CourierReportsStandIn(courier);
        practiceJob = new PracticeJobStandIn(courier);
        mapAreas = new MapAreaStandIn(courier);
        speech = new SpeechServerStandIn();
        System.setProperty("speech.url", speech.base()); // the online synthesis host (HttpDataFetcher)
        horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        System.setProperty("horn.url", horn.base()); // Horn.fetch's config server
        verify = new com.meituan.android.yoda.VerifyServerStandIn();
        System.setProperty("yoda.base.url", verify.base()); // the verification pages' host (PluginManager2.getBaseUrl)
        passport.verifyWith(verify);
    }

    /** Starts the stand-ins and points the app at them (HTTPS clients the app made before do not trust them). */
    public static StartStandIns start(Application app) throws Exception {
        return new StartStandIns().pointAt(app);
    }

    /** Points the app at the stand-ins. */
    public StartStandIns pointAt(Application app) throws Exception {
        compassConfig = compassConfig(app);
        compass.setConfig(compassConfig);
        System.out.println("Stand-ins: courier " + courier.base() + ", sign-in " + passport.host()
                + ", compass " + compass.base() + ", push " + push.base() + ", IM " + im.address());
        System.out.println("Sign-in: " + EMAIL + " / " + PASSWORD);
        passport.shareKey(app);
        CompassStorage.saveConfigString(compassConfig.toString(), "key_compass_config");
        CompassManager.getInstance().loadConfig();
        I18nCompassInfo before = CompassManager2.compassInfo;
        CompassManager2.initCompass();
        I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(before, CompassManager2.compassInfo));
        I18nManager.getInstance().initConfigs(app, I18nManager.getInstance().configs);
        // The text SDK's start calls, made on the bundled host, go to the i18n host again, as a start makes them.
        MrnUtils.fetchVirtualPhoneRule(app);
        MonitorUtils.fetchI18nMetaConfig(app);
        if (XmUiKit.getInstance().isInitialized()) {
            // The IM client started on the bundled config: it takes its hosts (IM.URL) again, as XmUiKit.init does.
            HostManager.getInstance().reset();
            IMClient.getInstance().setConnectionClient(LongLinkClient.of(HostManager.getInstance().getSetting()));
        }
        return this;
    }

    /** The bundled compass config, each platform host of a stand-in naming it. */
    private JSONObject compassConfig(Application app) throws Exception {
        JSONObject config;
        try (InputStream in = app.getAssets().open("compass_meta_info.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray common = config.getJSONArray("commonConfig");
        for (int i = 0; i < common.length(); i++) {
            JSONObject hosts = common.getJSONObject(i).getJSONObject("bizConfig").getJSONObject("platformHosts");
            hosts.put("Keeta.D.ProductUrl", new JSONArray().put(courier.base()));
            hosts.put("Passport.url", new JSONArray().put(passport.host()));
            hosts.put("i18n.i18n.host", new JSONArray().put(compass.base()));
            hosts.put("i18n.infra.host", new JSONArray().put(im.base()));
            hosts.put("Push.commonUrl", new JSONArray().put(push.base()));
            hosts.put("IM.URL", new JSONArray().put(new JSONObject().put("ReleaseHttpHost", im.base())
                    .put("ReleaseLvsTcpHost", im.address()).toString()));
        }
        return config;
    }
}
