/*
 * Customizes the IM session screen for an order chat by plugging in its own message, send-panel
 * and title-bar adapters, and adds automatic and on-demand translation of text messages. Load,
 * query and receive callbacks pass rows to collectForTranslation, which sets loading or
 * show-origin flags in each row's extras. requestTranslate then sends the uncached ones as one
 * batch through TranslateManager, stores the results in the translations map and refreshes the
 * rows. That map is read by the text adapter and the bottom side view, and callbacks write to it,
 * so it has to be set in onCreate before any translation runs. onCreate also registers a location
 * receiver, sends preloaded text messages and installs back handling, and onDestroy undoes the
 * receiver, the back callback and the cached adapter.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.camera.video.internal.audio.AudioSourceCompleterCallback;

import androidx.core.graphics.LogSteps;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMCommonInfo;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMInputBox;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMCommonAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMGeneralMsgAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMLocationMsgAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMSendPanelAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMTextMsgAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.sailor.oversea.im.push.NotificationHelper;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;
import com.sankuai.sailor.oversea.im.utils.ListViewScrollUtils;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMSessionFragment extends SessionFragment {

    public static final String TAG = "SailorImSdkIMSessionFragment";

    /**
     * Built on first demand for extra type 16 and then reused for every later request of that
     * type; onDestroy releases its handlers and clears it.
     */
    public CbIMGeneralMsgAdapter generalMsgAdapter;
    /**
     * Created on the first createTitleBarAdapter call and kept, so repeated calls configure the
     * same instance.
     */
    public CbIMTitleBarAdapter titleBarAdapter;
    /**
     * Registered once in onCreate with both the context and LocalBroadcastManager, and
     * unregistered from both in onDestroy.
     */
    public LocationPickReceiver localReceiver;
    /**
     * Maps a message id, as its decimal string, to translated text; stays null until onCreate
     * loads the map for the current order id or substitutes an empty one.
     */
    public Map<String, String> translations = null; // 翻译缓存
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");

    /**
     * Each call returns a fresh adapter whose extra adapters are chosen by type: 8 and 0 get new
     * location and text adapters, 16 gets the single cached general adapter, and any other type
     * falls back to the default.
     */
    @Override
    public final IMsgViewAdapter createMsgViewAdapter() {
        return new MsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                return new CbIMCommonAdapter();
            }

            @Override
            public IExtraAdapter getExtraAdapter(int type) {
                if (type == 8) {
                    return new CbIMLocationMsgAdapter();
                } else if (type == 0) {
                    // The text adapter gets whatever map object translations holds at this moment;
                    // later puts into that map reach it, but a later reassignment of the field
                    // does not.
                    return new CbIMTextMsgAdapter(translations);
                } else if (type == 16) {
                    if (generalMsgAdapter == null) {
                        generalMsgAdapter = new CbIMGeneralMsgAdapter(BIMSessionFragment.this.getContext());
                    }
                    return generalMsgAdapter;
                }
                return super.getExtraAdapter(type);
            }
        };
    }

    /**
     * Supplies no banner adapter for this session.
     */
    @Override
    public final IBannerAdapter createBannerAdapter() {
        return null;
    }

    /**
     * Falls back to a null input box when either the common info or its inputBox is missing, so
     * the send panel adapter can be built with null.
     */
    @Override
    public final ISendPanelAdapter createSendPanelAdapter() {
        CbIMCommonInfo cbIMCommonInfo = CbIMDataKit.getInstance().getCommonInfo();
        CbIMInputBox inputBox = null;
        if (cbIMCommonInfo != null && cbIMCommonInfo.inputBox != null) {
            inputBox = cbIMCommonInfo.inputBox;
        }
        CbIMDataKit.getInstance();
        return new CbIMSendPanelAdapter(inputBox);
    }

    /**
     * Listeners are set on every call, so repeated calls replace the earlier back and shop
     * handlers on the same cached adapter.
     */
    @Override
    public final TitleBarAdapter createTitleBarAdapter() {
        if (titleBarAdapter == null) {
            titleBarAdapter = new CbIMTitleBarAdapter();
        }
        titleBarAdapter.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                // Back handling is delegated with the current activity, which getActivity returns
                // as null once the fragment is detached.
                CbIMTitleBarAdapter.handleBack(titleBarAdapter, getActivity());
            }
        });
        titleBarAdapter.setShopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                // The shop route reads the shop id from the current common info at click time, not
                // when the listener is attached.
                FoundationRouter.open(getSafeContext(), "sailorc://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop"
                        + "&shopId=" + CbIMDataKit.getInstance().getCommonInfo().shopId
                        + "&userGetMode=delivery");
            }
        });
        return titleBarAdapter;
    }

    /**
     * Returns the fragment's context while attached, otherwise the context held by PushLogger;
     * toasts, routing and receiver registration and removal all go through it.
     */
    public final Context getSafeContext() {
        if (getContext() != null) {
            return getContext();
        }
        return PushLogger.getContext();
    }

    /**
     * Only results with originCount 2 get extra handling here, after the superclass has processed
     * them: an empty list logs the result code and info, and a non-empty one is sent for
     * translation.
     */
    @Override
    public final void onQueryMsgResult(int resCode, String info, ArrayList<ChatMessage> uiMessageList, int originCount, boolean cache) {
        super.onQueryMsgResult(resCode, info, uiMessageList, originCount, cache);
        if (originCount == 2) {
            if (uiMessageList.isEmpty()) {
                SailorUtils.logWarnWithTagCopy(TAG, "onQueryMsgResult resCode=" + resCode + " info=" + info);
            } else {
                SailorUtils.logWarnWithTagCopy(TAG, "onQueryMsgResult size=" + uiMessageList.size() + " type=" + originCount);
                translateMessages(uiMessageList);
            }
        }
    }

    /**
     * Runs translation over the whole current UI list once loading ends; translateMessages itself
     * skips the current user's messages and any already cached.
     */
    @Override
    public final void onLoadMessageFinished() {
        List<ChatMessage> uiMessageList = getUiMessageList();
        SailorUtils.logWarnWithTagCopy(TAG, "onLoadMessageFinished uiMessageList size=" + uiMessageList.size());
        if (uiMessageList.isEmpty()) { return; }
        translateMessages(uiMessageList);
    }

    /**
     * Unlike translateMessages, incoming messages are not filtered by sender. Flags are set before
     * super.onReceiveMsg so the rows already carry their loading or origin flags when the
     * superclass handles them; the list then scrolls to the newest message and an automatic
     * translation is requested with a 10 ms delay.
     */
    @Override
    public final void onReceiveMsg(ArrayList<ChatMessage> uiMessageList) {
        if (uiMessageList.isEmpty()) {
            super.onReceiveMsg(uiMessageList);
            return;
        }
        SailorUtils.logWarnWithTagCopy(TAG, "onReceiveMsg size=" + uiMessageList.size());

        // 收集需要翻译的消息
        ArrayList<TranslateInfo> translateInfos = new ArrayList<>();
        // Kept parallel to translateInfos: collectForTranslation appends to both together, one
        // entry each per queued message.
        ArrayList<ChatMessage> translatedMessages = new ArrayList<>();
        for (ChatMessage uiMessage : uiMessageList) {
            this.collectForTranslation(uiMessage, uiMessage.getMessage(), translatedMessages, translateInfos);
        }

        super.onReceiveMsg(uiMessageList);
        ListViewScrollUtils.scrollToLastMessage(getListView(), getUiMessageList());

        if (!translateInfos.isEmpty()) {
            this.requestTranslate(translatedMessages, translateInfos, CbIMDataKit.getInstance().getOrderId(), false, 10L);
        }
    }

    /**
     * Messages whose sender uid equals the current IM uid are skipped; the rest go through
     * collectForTranslation, and if any are uncached one automatic batch is requested with a 10 ms
     * delay.
     */
    public final void translateMessages(List<ChatMessage> uiMessageList) {
        // 收集需要翻译的消息
        ArrayList<TranslateInfo> translateInfos = new ArrayList<>();
        ArrayList<ChatMessage> translatedMessages = new ArrayList<>();
        for (ChatMessage uiMessage : uiMessageList) {
            Message2 message = uiMessage.getMessage();
            if (message.getFromUid() != IMClient2.getInstance().getCurrentUid()) {
                this.collectForTranslation(uiMessage, message, translatedMessages, translateInfos);
            }
        }
        if (!translateInfos.isEmpty()) {
            this.requestTranslate(translatedMessages, translateInfos, CbIMDataKit.getInstance().getOrderId(), false, 10L);
        }
    }

    /**
     * Acts on text messages only. It always saves the original text in the row extras, then queues
     * the message and marks it loading when translation is needed and no cached translation
     * exists, or marks it show-origin when no translation is needed. A message that needs
     * translation and already has a cached result only gets its origin text, and other message
     * types are left untouched.
     */
    public final void collectForTranslation(ChatMessage uiMessage, Message2 message, ArrayList<ChatMessage> uiMessages, ArrayList<TranslateInfo> translateInfos) {
        if (message instanceof TextMessage) {
            long msgId = message.getMsgId();
            String text = ((TextMessage) message).getText();
            uiMessage.getExtras().putString("im_text_msg_origin_text", text);
            if (TranslateManager.getInstance().isTranslationNeeded((TextMessage) message)) {
                // A null cache counts as a miss, so in that case every message needing translation
                // is queued.
                if (translations == null || !translations.containsKey(String.valueOf(msgId))) {
                    uiMessage.getExtras().putBoolean("im_text_msg_need_show_loading", true);
                    TranslateInfo info = new TranslateInfo(msgId, text);
                    translateInfos.add(info);
                    uiMessages.add(uiMessage);
                }
            } else {
                uiMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
            }
        } else if (message instanceof MediaMessage) {
        }
    }

    /**
     * Returns the field's own map rather than a copy, so readers such as the bottom side view see
     * every later put.
     */
    public final Map<String, String> getTranslationCache() {
        return translations;
    }

    /**
     * Handles a user asking to see the translation. Non-text messages keep msgId 0 and empty text
     * and are ignored. A cached translation is shown at once by turning show-origin off and
     * refreshing that row; otherwise a single-message manual request runs with no delay, so a
     * failure is reported by toast.
     */
    public final void showTranslation(ChatMessage uiMessage) {
        long msgId = 0;
        String text = "";
        if (uiMessage.getMessage() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) uiMessage.getMessage();
            msgId = textMessage.getMsgId();
            text = textMessage.getText();
        }
        if (msgId != 0 && !TextUtils.isEmpty(text)) {
            if (translations != null && translations.containsKey(String.valueOf(msgId))) {
                String translateText = translations.get(String.valueOf(msgId));
                uiMessage.getExtras().putString("im_text_msg_translate_text", translateText);
                uiMessage.getExtras().putBoolean("im_text_msg_show_origin", false);
                refreshMessage(uiMessage.getId());
            } else {
                this.requestTranslate(
                        Collections.singletonList(uiMessage),
                        Collections.singletonList(new TranslateInfo(msgId, text)),
                        CbIMDataKit.getInstance().getOrderId(),
                        true,
                        0);
            }
        }
    }

    /**
     * 翻译 TranslateInfo 对象列表获取文本，并回填到 Message 对象内部，供消息适配器处理。
     * @param uiMessages 消息列表
     * @param translateInfos 翻译消息列表
     * @param cacheKey 翻译缓存 key (Order ID)
     * @param isManual true: 用户手动点击的翻译；false: 自动翻译
     * @param delayMillis 延迟毫秒数
     */
    public final void requestTranslate(final List<ChatMessage> uiMessages,
                    final List<TranslateInfo> translateInfos,
                    String cacheKey,
                    final boolean isManual,
                    long delayMillis) {
        // The locale comes from the first message only, so the whole batch is treated as one
        // locale; with no UI messages it stays empty.
        String locale = "";
        if (uiMessages != null && !uiMessages.isEmpty()) {
            locale = TranslateManager.getInstance().getMessageLocale(uiMessages.get(0).getMessage());
        }

        // uiMessages and translateInfos must describe the same messages, because the callback
        // updates each row in uiMessages by looking up its own id in the cache.
        TranslateManager.getInstance().batchTranslate(cacheKey, translateInfos, delayMillis, locale, new TranslateManager.TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateInfo> result) {
                // Non-empty results are cached under their id; blank ones are skipped, so they
                // neither create nor overwrite an entry.
                if (result != null) {
                    for (TranslateInfo localInfo : result) {
                        if (!TextUtils.isEmpty(localInfo.text)) {
                            translations.put(String.valueOf(localInfo.msgId), localInfo.text);
                        }
                    }
                }

                // Every requested row is updated, even one missing from the result: its text is
                // looked up in the whole cache, and show-origin turns on when nothing is found.
                // Example: ids 11 and 12 are requested and the result holds only 11 with text Hi;
                // row 11 shows Hi, and row 12 stops loading and shows its original text.
                for (ChatMessage message : uiMessages) {
                    long publicId = message.getMessage().getMsgId();
                    String localeMessage = translations.get(String.valueOf(publicId));

                    message.getExtras().putBoolean("im_text_msg_need_show_loading", false);
                    message.getExtras().putBoolean("im_text_msg_show_origin", TextUtils.isEmpty(localeMessage));
                    message.getExtras().putString("im_text_msg_translate_text", localeMessage);
                    refreshMessage(message.getId());
                }

                ListViewScrollUtils.scrollToLastMessageDelayed(getListView(), getUiMessageList());
                // Only a null result on a manual request raises a toast; automatic requests end
                // without one.
                if (result == null && isManual) {
                    ToastUtil2.showToast(getSafeContext(), i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
                }
            }

            // On error every requested row stops loading and shows its original text, while any
            // translation already cached is still put in its extras; a single notifyListChanged
            // then redraws them all, instead of one refresh per row.
            @Override
            public void onError(Throwable e) {
                SailorUtils.logWarnFormattedThrowable(TAG, ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("requestTranslateService ")), e);
                for (ChatMessage m : uiMessages) {
                    String localeMessage = translations.get(String.valueOf(m.getMessage().getMsgId()));

                    m.getExtras().putBoolean("im_text_msg_need_show_loading", false);
                    m.getExtras().putBoolean("im_text_msg_show_origin", true);
                    m.getExtras().putString("im_text_msg_translate_text", localeMessage);
                }
                notifyListChanged();
                if (isManual) {
                    ToastUtil2.showToast(getSafeContext(), i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
                }
            }
        });
    }

    /**
     * super.onCreate runs first, then monitoring and page-enter reporting, receiver registration,
     * notification clearing, and loading the translation cache for the current order id.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImMonitor.getInstance().reportOpenChatPage();
        //埋点上报
        ImEventReporter.getInstance().markPageEnterSuccess(CbIMDataKit.getInstance().getOrderId());
        // The null check keeps the receiver from being registered twice if onCreate runs again on
        // this instance. It listens for the imPickLocationSuccess action through the context and
        // through LocalBroadcastManager; on API 33 and above the context registration must state
        // an export flag, here not exported.
        if (localReceiver == null) {
            localReceiver = new LocationPickReceiver();
            IntentFilter filter = new IntentFilter("imPickLocationSuccess");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSafeContext().registerReceiver(localReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getSafeContext().registerReceiver(localReceiver, filter);
            }
            LocalBroadcastManager.getInstance(getSafeContext()).registerReceiver(localReceiver, filter);
        }

        // Clears shown notifications; onResume does the same on each return.
        NotificationHelper.instance.cancelAll();
        // 翻译缓存
        translations = TranslateManager.getInstance().getTranslateMap(CbIMDataKit.getInstance().getOrderId());
        if (translations == null) {
            translations = new HashMap<>();
        }

        ImReportInit.reporter.reportFourthClick(getActivity());

        //获取预加载缓存文本消息数据进行发送
        ArrayList<Message2> preLoadMessageList = new ArrayList<>();
        List<String> messageList = CbIMDataKit.getInstance().getMessageList();
        // Preloaded messages are JSON strings, and empty entries are skipped. Whitespace is
        // stripped only to test for content, and the unstripped text is what gets sent: " hi " is
        // sent as " hi ", while a whitespace-only text is dropped.
        if (messageList != null && !messageList.isEmpty()) {
            for (String json : messageList) {
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                TextMessage message = TextMessage.fromJson(json);
                String sendMessage = message.getText();
                String realMessage = sendMessage.replaceAll("\\s", "");
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "getNeedSendList sendMessage message=" + realMessage);
                if (!TextUtils.isEmpty(realMessage)) {
                    message.setText(sendMessage);
                    preLoadMessageList.add(message);
                }
            }
        }

        // Called even when nothing was preloaded and the list is empty.
        IMClient2.getInstance().sendMessages(preLoadMessageList);
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMSessionFragment onCreate");
        // Installs the back-press callback that onDestroy later disables.
        ActivityUtil.setupOnBackPressedCallback(this, new AudioSourceCompleterCallback(this));
    }

    /**
     * resCode 0 counts as success and any other code as failure, reported as status 1 or 2;
     * messages of type 4 also report that same status under sendPicStatus. Failure reports carry
     * the error code and, when the message is known, its type.
     */
    @Override
    public final void onPostSendMessage(int resCode, ChatMessage uiMessage) {
        ImMonitor.getInstance().reportMsgSend(resCode);
        if(uiMessage != null){
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "onPostSendMessage " + uiMessage.toString() + "resCode=" + resCode);
        }
        if (resCode == 0) {
            // 埋点上报
            ImEventReporter.getInstance().reportSendMessageSuccess();
            ImMonitor.getInstance().reportSend(1, "sendStatus");
            if (uiMessage != null && uiMessage.getMessage() != null && uiMessage.getMessage().getMsgType() == 4) {
                ImMonitor.getInstance().reportCamera(1, "sendPicStatus");
            }
        } else {
            HashMap<String, String> customParams = new HashMap<>();
            customParams.put("errorCode", String.valueOf(resCode));
            if (uiMessage != null && uiMessage.getMessage() != null) {
                customParams.put("messageType", String.valueOf(uiMessage.getMessage().getMsgType()));
            }
            // 埋点上报
            ImEventReporter.getInstance().reportSendMessageFail(customParams);
            ImMonitor.getInstance().reportSend(2, "sendStatus");
            if (uiMessage != null && uiMessage.getMessage() != null && uiMessage.getMessage().getMsgType() == 4) {
                ImMonitor.getInstance().reportCamera(2, "sendPicStatus");
            }
        }
    }

    @Override
    public final void onPreSendMessage(ChatMessage uiMessage) {
        //埋点上报
        ImEventReporter.getInstance().reportSendMessage();
        // The total counter rises for every attempt, before the null checks, so it can exceed the
        // number of messages that reach prepareSendExtras.
        ImMonitor.getInstance().reportSend(1, "total");
        if (uiMessage != null && uiMessage.getMessage() != null) {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "onPreSendMessage " + uiMessage.getId());
            ImSdkManager.prepareSendExtras(uiMessage.getMessage());
        }
    }

    /**
     * This override does not call the superclass; it only logs an empty result with its code, or
     * translates a non-empty list.
     */
    @Override
    public final void onQueryMessageListResult(int resCode, ArrayList<ChatMessage> uiMessageList) {
        if (uiMessageList.isEmpty()) {
            LogSteps.logWithCode(resCode, "onQueryMessageListResult resCode=", TAG);
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "onQueryMessageListResult size=" + uiMessageList.size());
            translateMessages(uiMessageList);
        }
    }

    /**
     * Undoes onCreate: the receiver is removed from both the context and LocalBroadcastManager,
     * and the back callback is disabled. Releasing and nulling the cached general adapter means a
     * later type 16 request builds a new one; the session listener is cleared last.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        getSafeContext().unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(getSafeContext()).unregisterReceiver(localReceiver);
        ActivityUtil.disableBackCallback(this);
        if (generalMsgAdapter != null) {
            generalMsgAdapter.destroyHandlers();
            generalMsgAdapter = null;
        }

        CbIMDataKit.getInstance().clearSessionListener();
    }

    /**
     * Clears notifications each time the screen returns to the foreground, not only on creation.
     */
    @Override
    public final void onResume() {
        super.onResume();
        NotificationHelper.instance.cancelAll();
    }
}
