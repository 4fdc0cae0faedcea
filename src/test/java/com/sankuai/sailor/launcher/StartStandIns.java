package com.sankuai.sailor.launcher;

import android.app.Application;
import android.content.Context;

import com.dianping.base.push.pushservice.PushServerStandIn;
import com.dianping.monitor.BrokerStandIn;
import com.dianping.networklog.LogServerStandIn;
import com.meituan.android.common.locate.remote.RegeoServerStandIn;
import com.sankuai.meituan.location.collector.CollectServerStandIn;
import com.sankuai.sailor.infra.base.uploadImage.ImageUploadServerStandIn;
import com.sankuai.waimai.mach.manager_new.gundam.BundleServerStandIn;
import com.meituan.ai.speech.fusetts.net.tts.SpeechServerStandIn;
import com.meituan.banma.smarthelmet.request.HelmetServerStandIn;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.android.common.unionid.oneid.OneIdServerStandIn;
import com.meituan.android.time.TimeServerStandIn;
import com.meituan.android.upgrade.UpgradeServerStandIn;
import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.rallavik.android.i18n.client.TextPackageServerStandIn;
import com.rallavik.android.i18n.client.TextSdkServerStandIn;
import com.sankuai.sailor.compass.CompassServerStandIn;
import com.sankuai.sailor.baseadapter.extension.courier.uploadImage.PhotoUploadConfigStandIn;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.service.PrivacyPhoneStandIn;
import com.sankuai.sailor.homepage.api.service.MainScreenStandIn;
import com.sankuai.sailor.homepage.api.service.CourierHomeStandIn;
import com.sankuai.sailor.baseadapter.extension.courier.polling.MsgCenterStandIn;
import com.sankuai.sailor.security.service.CourierReportsStandIn;
import com.sankuai.sailor.homepage.api.service.MapAreaStandIn;
import com.sankuai.sailor.homepage.api.service.PracticeJobStandIn;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The start's servers: the stand-ins of stubs/ that the app needs, on loopback (the courier back end, sign-in,
 * compass, text packages, push and IM), and the app pointed at them through its own setting, its compass config. The
 * compass stand-in answers the bundled config (src/main/assets/compass_meta_info.json) with the platform hosts of the
 * others, and the app made after the stand-ins finds it as its stored config (keepCompassConfig), as a device keeps
 * its last fetched one: its own start builds its compass from it and makes its calls on the stand-ins, and its own
 * compass fetch keeps the same hosts. The compass stand-in also serves the text packages of the text package stand-in
 * (the app asks both of "i18n.i18n.host"), the app's English texts of i18n_texts.json beside it, and the text SDK's
 * other calls. The i18n server's (the compass stand-in) speaks HTTPS with the sign-in stand-in's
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
    /** The text SDK's other calls (meta config, phone rules), on the compass stand-in. */
    public final TextSdkServerStandIn textSdk;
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
    /** The update server (the "upgrade.url" host): no update until a version is given to release. */
    public final UpgradeServerStandIn upgrade;
    /** The time service (the "sntp.url" host), on the host's clock unless set. */
    public final TimeServerStandIn time;
    /** The one-id server (the "oneid.url" host), which keeps the id it assigns to each device. */
    public final OneIdServerStandIn oneId;
    /** The courier image store ("Venus.OBS.host"). */
    public final ImageUploadServerStandIn imageUpload;
    /** The locate server's reverse geocoding ("Locate.Regeo"). */
    public final RegeoServerStandIn regeo;
    /** The location collector's report intake ("Locate.Url"). */
    public final CollectServerStandIn collect;
    /** Logan's log server ("Logan.url"), HTTPS with the sign-in stand-in's certificate. */
    public final LogServerStandIn logs;
    /** The monitor broker ("Raptor.url"), HTTPS with the sign-in stand-in's certificate. */
    public final BrokerStandIn broker;
    /** The Mach bundle server ("gundam.url"). */
    public final BundleServerStandIn bundles;
    /** The risk verification server ("yoda.base.url"), which gets the verifications the sign-in stand-in asks for. */
    public final VerifyServerStandIn verify;
    /** The stand-ins last made, on whose compass config the app made after them starts. */
    static StartStandIns current;

    /** Starts the stand-ins and has the JDK's default trust hold their certificate. */
    public StartStandIns() throws Exception {
        current = this;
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
        textSdk = new TextSdkServerStandIn(new File("stubs/com/rallavik/android/i18n/client/i18n_regions.json"));
        compass.serveTextSdk(textSdk);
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
        upgrade = new UpgradeServerStandIn();
        System.setProperty("upgrade.url", upgrade.url()); // UpgradeManager's update check
        time = new TimeServerStandIn();
        System.setProperty("sntp.url", time.url()); // SntpSync's time service
        oneId = new OneIdServerStandIn();
        System.setProperty("oneid.url", oneId.url()); // OneIdHelper's registration
        imageUpload = new ImageUploadServerStandIn();
        regeo = new RegeoServerStandIn();
        collect = new CollectServerStandIn();
        logs = new LogServerStandIn(passport.sslContext());
        broker = new BrokerStandIn(passport.sslContext());
        bundles = new BundleServerStandIn();
        System.setProperty("gundam.url", bundles.base()); // the Mach bundle preload's server (GundamUtils)
        verify = new VerifyServerStandIn();
        System.setProperty("yoda.base.url", verify.base()); // the verification pages' host (PluginManager2.getBaseUrl)
        passport.verifyWith(verify);
    }

    /** Points the app at the stand-ins as a host does: the sign-in key and the stand-ins' addresses printed. */
    public StartStandIns pointAt(Application app) {
        System.out.println("Stand-ins: courier " + courier.base() + ", sign-in " + passport.host()
                + ", compass " + compass.base() + ", push " + push.base() + ", IM " + im.address());
        System.out.println("Sign-in: " + EMAIL + " / " + PASSWORD);
        passport.shareKey(app);
        return this;
    }

    /**
     * Keeps the compass config where the app reads its stored one (CompassStorage: the preferences
     * "CompassStorageCenter", key "key_compass_config") and has the compass stand-in answer it: the app made after
     * (HostedSailorApplication, before it attaches) starts on it, as a device starts on its last fetched config.
     */
    void keepCompassConfig(Context context) throws Exception {
        JSONObject config = compassConfig();
        compass.setConfig(config);
        context.getSharedPreferences("CompassStorageCenter", Context.MODE_PRIVATE).edit()
                .putString("key_compass_config", config.toString()).commit();
    }

    /** The bundled compass config, each platform host of a stand-in naming it. */
    private JSONObject compassConfig() throws Exception {
        JSONObject config = new JSONObject(Files.readString(Path.of("src/main/assets/compass_meta_info.json")));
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
            hosts.put("Venus.OBS.host", new JSONArray().put(imageUpload.base()));
            hosts.put("Locate.Regeo", new JSONArray().put(regeo.base()));
            hosts.put("Locate.Url", new JSONArray().put(collect.url()));
            hosts.put("Logan.url", new JSONArray().put(logs.host()));
            hosts.put("Raptor.url", new JSONArray().put(broker.host()));
        }
        return config;
    }
}
