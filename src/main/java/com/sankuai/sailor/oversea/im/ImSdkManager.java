/*
 * Starts the messaging SDK for the app and connects it to the rest of the app. initImSdk copies
 * the caller's parameters into static ImChannelConfig fields and builds the channel map from a
 * cached whitelist or built-in defaults. On a background thread it then initializes the client and
 * afterwards registers the login, logout, locale, region and push-token listeners. Last, it
 * registers a remote configuration whose callback stores new settings and rebuilds the channel
 * map. One shared instance, reached through getInstance, holds the parameters and tokens that
 * these callbacks use, so methods that read config, such as updatePushToken, need initImSdk to
 * have run first.
 */
package com.sankuai.sailor.oversea.im;

import android.content.Context;
import android.os.Build;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.bumptech.glide.load.model.p;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.base.network.retrofit.LocaleRetrofitCreator;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.middleware.push.PushTokenDispatcher;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.api.bean.IMDeliveryTaskInfo;
import com.sankuai.sailor.oversea.im.api.service.IMServerApi;
import com.sankuai.sailor.oversea.im.call.api.service.IMCallServerApi;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.ProcessResult;
import com.sankuai.sailor.oversea.im.cb_im.api.service.CbIMServerApi;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.DefaultVideoConfig;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.sailor.oversea.im.init.ImParameter;
import com.sankuai.sailor.oversea.im.init.ImPushListenerRegistry;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.sailor.oversea.im.init.im_horn.IMHornBean;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.ui.adapter.PhoneChannelCheck;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionProvider;
import com.sankuai.sailor.oversea.im.utils.IMOrderInfoManager;
import com.sankuai.xm.im.ConnectionSettings;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionConfig;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.ui.XmUiKit;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class ImSdkManager {

    public static final String logTag = "SailorImSdkIMManager";

    /**
     * Fallback whitelist of three channel ids, used when bizType is 517 or any value other than
     * 515. Arrays.asList gives a fixed-size list, so getChannelList returns an ArrayList copy that
     * callers can change without touching this default.
     */
    public static final List<String> defaultChannelsC = Arrays.asList(
            String.valueOf(1056),
            String.valueOf(1147),
            String.valueOf(1172)
    );

    /**
     * Single-channel fallback for bizType 515. initImSdk sets bizType to 515 before it calls
     * getChannelList, so on that path an empty cache yields ["1056"].
     */
    public static final List<String> defaultChannelsD = Arrays.asList(
            String.valueOf(1056)
    );

    /**
     * Static and null until initImSdk runs; each later call to initImSdk overwrites it.
     */
    public static Context appContext;

    /**
     * Set only through setPushToken. updatePushToken writes the token into config and the client
     * instead of this field.
     */
    public String pushToken;

    public String imToken;

    public ImParameter config;

    /**
     * The host's handle, null until setListener is called.
     */
    public ImSessionHandle listener;

    public short channelType;

    /**
     * Can be called more than once. Each call overwrites the static ImChannelConfig values and
     * registers another set of listeners and another locale listener, so repeated calls stack up
     * callbacks.
     */
    public void initImSdk(Context context, ImParameter parameters) {
        // Reported before any check, so a start is recorded even when the method returns early
        // because imConfig is null.
        ImEventReporter.getInstance().reportInitStart();

        SailorUtils.logWarnWithTagCopy("SailorImSdk", "initImSDK = " + parameters);
        appContext = context;
        config = parameters;
        ImConfig imConfig = parameters.imConfig;
        // These values are fixed regardless of the parameters. bizType 515 set here decides which
        // default list getChannelList falls back to a few lines below.
        ImChannelConfig.defaultChannelId = 73;
        ImChannelConfig.secondaryChannelId = 72;
        ImChannelConfig.appName = imConfig != null ? imConfig.getAppName() : null;
        ImChannelConfig.appKey = "YOUR_IM_APP_KEY";
        ImChannelConfig.bizType = 515;
        ImChannelConfig.videoConfig = parameters.configFunction;
        ImChannelConfig.launchTask = imConfig;
        ImChannelConfig.tunnelHelper = parameters.i18nInfo;
        ImChannelConfig.imageEngine = parameters.uploadPhotoConfig;

        // Only a null imConfig stops initialization. A disabled config is merely logged and setup
        // continues. On the early return, the ImChannelConfig fields assigned above stay set.
        if (ImChannelConfig.launchTask == null) {
            SailorUtils.logErrorWithTag("SailorImSdk", "initImSDK fail imConfig is null");
            return;
        } else {
            if (!ImChannelConfig.launchTask.isEnabled()) {
                SailorUtils.logErrorWithTag("SailorImSdk", ("initImSDK imConfig=" + ImChannelConfig.launchTask.toString()));
            }
        }

        if (ImChannelConfig.videoConfig == null) {
            // Writing the default back into parameters keeps config.configFunction and
            // ImChannelConfig.videoConfig pointing at the same object. A missing i18n info or
            // photo config, by contrast, is only logged.
            parameters.configFunction = ImChannelConfig.videoConfig = new DefaultVideoConfig();
        }
        if (ImChannelConfig.tunnelHelper == null) {
            SailorUtils.logErrorWithTag("SailorImSdk", "initImSDK iim18nInfo is null");
        }
        if (ImChannelConfig.imageEngine == null) {
            SailorUtils.logErrorWithTag("SailorImSdk", "initImSDK imUploadPhotoConfig is null");
        }

        NetworkEnv env = NetworkEnv.ENV_RELEASE;

        // The channel map must be built here, before the background task starts, because
        // initClient reads ImChannelConfig.channelIdMap when it builds its connection settings.
        List<String> channelConfigList = getChannelList();

        ImChannelConfig.buildChannelIdMap(channelConfigList);

        // initClient runs before registerListeners on the worker thread, so push-token and login
        // callbacks attach only after the client init attempt. initImSdk does not wait for this
        // task, and the lines below run concurrently with it.
        ThreadUtils2.execute(() -> {
            initClient(context, env);
            registerListeners(context);
        });

        initHornCache();

        String imLocale = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        // The zh-HK mapping is added before changeLanguage receives the current language tag.
        TUIThemeManager.addLanguage("zh-HK", new Locale("zh", "HK"));
        TUIThemeManager.getInstance().changeLanguage(context, imLocale);
        // init call kit config
        CallKitConfig.setImAccount(I18nEnvironment.getCurrent().getLocale().toLanguageTag());
        // The listener keeps references to this manager and to the given context for as long as it
        // stays registered.
        I18nEnvironment.addListener(new LocaleChangeListener(this, context));
    }

    /**
     * Returns the cached whitelist when it parses to a non-empty list, for example ["1056","1172"]
     * as stored. A missing, unparsable or empty cache, or any exception, falls through to a fresh
     * copy of the default chosen by ImChannelConfig.bizType. Because the method is static, calling
     * it before initImSdk uses whatever bizType currently holds.
     */
    public static List<String> getChannelList() {
        List<String> channelConfigList;
        try {
            // The storage name and key must match the ones HornCache.onChanged writes.
            // channelListSerializer returns null on bad JSON, and the null check below treats that
            // the same as an empty list.
            List<String> cachedChannelList = (List<String>) CipStorage.with(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                    .getObject(
                            "key_sp_horn_type_im_channel_whitelist",
                            channelListSerializer,
                            new ArrayList<>()
                    );

            if (cachedChannelList != null && !cachedChannelList.isEmpty()) {
                SailorUtils.logWarnWithTagCopy(logTag, "getChannelList from cache: " + cachedChannelList);
                return cachedChannelList;
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(logTag, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getChannelList from cache failed: ")), e);
        }

        int bizType = ImChannelConfig.bizType;
        if (bizType == 517) {
            channelConfigList = new ArrayList<>(defaultChannelsC);
            SailorUtils.logWarnWithTagCopy(logTag, "getChannelList using C default: " + channelConfigList);
        } else if (bizType == 515) {
            channelConfigList = new ArrayList<>(defaultChannelsD);
            SailorUtils.logWarnWithTagCopy(logTag, "getChannelList using D default: " + channelConfigList);
        } else {
            channelConfigList = new ArrayList<>(defaultChannelsC);
            SailorUtils.logWarnWithTagCopy(logTag, "getChannelList using C default: " + channelConfigList);
        }

        return channelConfigList;
    }

    /**
     * The holder class is initialized only on the first call here. The JVM runs that
     * initialization once and thread-safely, so the singleton and its API registrations are
     * created lazily and exactly once.
     */
    public static ImSdkManager getInstance() {
        return ImManagerHolder.instance;
    }

    /**
     * Its static field and static block run in textual order. The instance is therefore created
     * first, and the three Retrofit API registrations follow before getInstance returns.
     */
    public static final class ImManagerHolder {
        public static final ImSdkManager instance = new ImSdkManager();

        static {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMManager");
            RetrofitManager2.getInstance().register(IMServerApi.class, new LocaleRetrofitCreator(RetrofitManager2.getInstance().getPlugins()));
            RetrofitManager2.getInstance().register(IMCallServerApi.class, new LocaleRetrofitCreator(RetrofitManager2.getInstance().getPlugins()));
            RetrofitManager2.getInstance().register(CbIMServerApi.class, new LocaleRetrofitCreator(RetrofitManager2.getInstance().getPlugins()));
        }
    }

    /**
     * Runs on the background thread after initClient. config.imConfig is non-null here because
     * initImSdk returns early when it is null.
     */
    public void registerListeners(Context context) {
        ImPushListenerRegistry.getInstance().registerPushCallback(config.imConfig.createPushHelper());

        LoginManager.getInstance().observeLogin().subscribe(new LoginCallback());
        LoginManager.getInstance().observeLogout().subscribe(new LogoutCallback());
        // 监听对应的回调
        LocaleChangeDispatcher.getInstance().addListener(new LocaleChangeCallback());

        // A push token can arrive on two paths: later changes through this dispatcher and the
        // one-off async fetch below. Both go through updatePushToken, so the token delivered last
        // is the one kept.
        PushTokenDispatcher.getInstance().addListener(token -> {
            androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("PushTokenHelper onPushTokenChange token=", token, "SailorImSdk");
            updatePushToken(token);
        });

        Push.getTokenAsync(context, new KickMeIn());
        LocaleManager.getInstance().addListener(new RegionChangeCallback());
    }

    /**
     * The same callback is given to both register and accessCache, so HornCache.onChanged handles
     * both the stored value and updated values. The map supplies the device and app attributes
     * sent with the request.
     */
    private void initHornCache() {
        SailorUtils.logWarnWithTagCopy("sailor_im_biz_conf", "initHornCache");

        HashMap<String, Object> map = new HashMap<>();
        map.put("region", PlatformInfo.getInstance().getRegion());
        map.put("uuid", PlatformInfo.getInstance().getUuid());
        map.put("appVersionCode", PlatformInfo.getInstance().getVersionCode());
        map.put("platform", "android");
        map.put("env", "release");
        map.put("deviceType", PlatformInfo.getInstance().getDeviceModel());
        map.put("osVersion", Build.VERSION.SDK_INT);
        map.put("brand", Build.BRAND.toLowerCase());

        HornCallback callback = new HornCache();

        Horn.register("sailor_im_biz_conf", callback, map);

        Horn.accessCache("sailor_im_biz_conf", callback);
    }

    /**
     * Does nothing when the config is disabled or parses to null, leaving earlier stored values in
     * place. Steps run in order, and an exception stops the rest: for example, a failure while
     * saving the whitelist leaves both flags already written but skips the map rebuild and the
     * call config.
     */
    public static final class HornCache implements HornCallback {
        @Override
        public void onChanged(boolean enable, String result) {
            SailorUtils.logWarnWithTagCopy("sailor_im_biz_conf", "enable = " + enable + " result = " + result);

            if (!enable) {
                return;
            }

            try {
                IMHornBean imHornBean = p.gson().fromJson(result, IMHornBean.class);
                if (imHornBean != null) {
                    CipStorage.with(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                            .setBoolean(
                                    "key_sp_horn_type_is_mach"
                                    , imHornBean.isUseMpSessionPage()
                            );

                    CipStorage.with(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                            .setBoolean(
                                    "key_sp_horn_type_c_im_tips_optimization"
                                    , imHornBean.isCImTipsOptimization()
                            );

                    // The whitelist must be saved before getChannelList reads it back on the next
                    // line. If the new whitelist is null or empty, the rebuilt map falls back to
                    // the defaults.
                    CipStorage.with(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                            .setObject(
                                    "key_sp_horn_type_im_channel_whitelist",
                                    imHornBean.getImChannelWhitelist(),
                                    channelListSerializer
                            );

                    ImChannelConfig.buildChannelIdMap(getChannelList());

                    CipStorage.with(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                            .setString("key_sp_horn_type_in_app_call_config",
                                    p.gson().toJson(imHornBean.getInAppCallConfig()));
                }
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("sailor_im_biz_conf", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder(" horn callback ")), e);
            }
        }
    }

    /**
     * Converts between a JSON array of strings and a List<String>, for example ["1056","1147"].
     * Deserializing swallows any Throwable and returns null. Serializing requires the value to be
     * a List<String> and throws on any other type.
     */
    public static final StringConverter channelListSerializer = new StringConverter() {
        @Override
        public Object deserializeFromString(String s) {
            try {
                return p.gson().fromJson(s, new ChannelListTypeToken().getType());
            } catch (Throwable t) {
                SailorUtils.logWarnFormattedWithTag("SailorImSdk", " deserializeFromString error:", t.getLocalizedMessage());
                return null;
            }
        }

        @Override
        public String serializeAsString(Object o) {
            List<String> list = (List<String>) o;
            return p.gson().toJson(list);
        }
    };

    /**
     * An inner class, so it can call updatePushToken on this manager.
     */
    private final class KickMeIn implements PushTokenCallback {
        @Override
        public void onTokenReceived(String token) {
            androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("Push.getTokenAsync token=", token, "SailorImSdk");
            updatePushToken(token);
        }
    }

    /**
     * Connects to every distinct channel id in the map, since the HashSet drops duplicate values.
     * It gives default IM30 settings to peer, group and public chats.
     */
    public void initClient(Context context, NetworkEnv env) {
        ConnectionSettings settings = new ConnectionSettings();
        settings.setTunnelHelper(ImChannelConfig.tunnelHelper);
        settings.setEnvironment(env);
        settings.setChannels(new HashSet<>(ImChannelConfig.channelIdMap.values()));// 设置所有可用通道
        HashMap<SessionConfig.ChatType, SessionConfig.IM30Config> im30Configs = new HashMap<>();
        im30Configs.put(SessionConfig.ChatType.PEER_CHAT, new SessionConfig.IM30Config());
        im30Configs.put(SessionConfig.ChatType.GROUP_CHAT, new SessionConfig.IM30Config());
        im30Configs.put(SessionConfig.ChatType.PUB_CHAT, new SessionConfig.IM30Config());
        settings.setIm30Configs(im30Configs);

        boolean result = XmUiKit.getInstance().init(
                context,
                ImChannelConfig.defaultChannelId,
                ImChannelConfig.bizType,
                settings);
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMKit.getInstance().init result=" + result);
        // Only a successful init refreshes the UI kit. The monitor receives 0 for success and -1
        // for failure.
        if (result) {
            XmUiKit.getInstance().refresh();
            ImEventReporter.getInstance().reportInitSuccess();
        } else {
            ImEventReporter.getInstance().reportInitFail();
        }
        ImMonitor.getInstance().reportInit(result ? 0 : -1);
        // Everything from here runs whatever the init result was. This applies the token held in
        // imConfig at this moment; later tokens arrive through updatePushToken.
        IMClient.getInstance().getPushManager().setPushToken(config.imConfig.getPushToken());
        String swimlane = ImChannelConfig.launchTask.getSwimlane();
        // A swimlane is applied only when it is non-empty; an empty one leaves the client
        // unchanged.
        if (!CommonUtils2.isEmpty(swimlane)) {
            IMClient.getInstance().setSwimlane(swimlane);
        }
        //清除翻译缓存
        TranslateManager.getInstance().removeExpiredCache();

        // 清除订单缓存
        IMOrderInfoManager.getInstance().removeExpiredOrderInfo();
    }

    /**
     * Requires initImSdk to have set config, or the first write throws NullPointerException. After
     * initImSdk, config.imConfig and launchTask are the same ImConfig object, so both writes land
     * on it before the client's push manager receives the token.
     */
    public void updatePushToken(String pushToken) {
        androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("setPushToken token=", pushToken, "SailorImSdk");

        config.imConfig.setPushToken(pushToken);
        ImChannelConfig.launchTask.setPushToken(pushToken);
        IMClient.getInstance().getPushManager().setPushToken(pushToken);
    }

    /**
     * Does nothing until the UI kit reports that it is initialized, so it is harmless to call
     * before initImSdk.
     */
    public static void notifyCountryRegionChanged() {
        if (XmUiKit.getInstance().isInitialized()) {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMManager notifyCountryRegionChanged");
            XmUiKit.getInstance().refresh();
            ImConnectionManager.getInstance().ensureImLogin();
        }
    }

    public ImSessionHandle getListener() {
        return listener;
    }

    public short getChannelType() {
        return channelType;
    }

    public ImParameter getConfig() {
        return config;
    }

    public String getImToken() {
        return imToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setListener(ImSessionHandle listener) {
        this.listener = listener;
    }

    public void setChannelType(short channelType) {
        this.channelType = channelType;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * Inserts the text only when a conversation view, its fragment and its send-panel adapter all
     * exist; any missing link makes the call a no-op.
     */
    public static void insertPanelText(String text) {
        IMSessionProvider conversationView = ImSessionStarter.getInstance().getConversationView();
        if (conversationView != null) {
            IMSessionFragment fragment = conversationView.getFragment();
            if (fragment != null) {
                DefaultSendPanelAdapter sendPanelAdapter = fragment.sendPanelAdapter;
                if (sendPanelAdapter != null) {
                    sendPanelAdapter.insertText(text);
                }
            }
        }
    }

    /**
     * A courier change (push) hands the input bar's new tip: the open conversation shows it in its
     * input box; nothing happens when no conversation is open.
     */
    public void notifyCourierChange(String copyWriting) {
        IMSessionProvider conversationView = ImSessionStarter.getInstance().getConversationView();
        if (conversationView != null) {
            IMSessionFragment fragment = conversationView.getFragment();
            if (fragment != null && fragment.sendPanelAdapter != null) {
                fragment.sendPanelAdapter.setInputTip(copyWriting);
            }
        }
    }

    /**
     * Builds the extension only from these keys, so nothing from the message's earlier extension
     * is kept. The result looks like
     * {"locale":…,"i18nInfo":{"locale","region","cityId","sysLocale"},"deliveryTaskId":…}.
     */
    public static void prepareSendExtras(Message2 message) {
        HashMap<String, Object> sendExtras = new HashMap<>();
        sendExtras.put("locale", PlatformInfo.getInstance().getLocaleTag());
        // If building i18nInfo throws, only that key is left out; locale and deliveryTaskId are
        // still sent.
        try {
            JSONObject extObject = new JSONObject();
            extObject.put("locale", PlatformInfo.getInstance().getLocaleTag());
            extObject.put("region", PlatformInfo.getInstance().getRegion());
            extObject.put("cityId", PlatformInfo.getInstance().getCityId());
            extObject.put("sysLocale", LocaleManager.getInstance().getLanguage());
            sendExtras.put("i18nInfo", extObject);
            SailorUtils.logWarnFormattedWithTag("SailorImSdk", "IMSessionFragment onPreSendMessage", extObject.toString());
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("SailorImSdk", "IMSessionFragment onPreSendMessage", e);
        }
        sendExtras.put("deliveryTaskId", ImSessionStarter.getInstance().getDeliveryTaskId());

        message.setExtension(new JSONObject(sendExtras).toString());
    }

    /**
     * The host's handle on the chat screens: a call from the chat (the phone number, the order it
     * belongs to and the check of the phone channel) and the result of an in-app call, for which the
     * host opens its audio page.
     */
    public interface ImSessionHandle {
        void onCallPhone(String phoneNum, IMDeliveryTaskInfo info, PhoneChannelCheck checker);

        void onOpenAudioPage(ProcessResult result);
    }

}
