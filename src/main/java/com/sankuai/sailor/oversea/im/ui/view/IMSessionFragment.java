/*
 * Chat session screen built on the IM library's SessionFragment: it supplies custom bubble,
 * send-panel, title-bar and banner adapters from the session data held by ImSessionStarter,
 * reports send and page events to monitoring, and drives automatic translation of other users'
 * messages. Received, queried and loaded message lists go through onReceiveMsg or
 * handleMessageList into prepareTranslation, which writes display flags into each ChatMessage's
 * extras and gathers messages with no cached translation into one batch for requestTranslate.
 * translateMap is loaded per order id in onCreate and is read by the text bubble adapter and by
 * LeftMsgBottomSideView. onCreate registers the location-pick receiver that onDestroy unregisters.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ImReceiverRegistrar;
import androidx.core.graphics.LogSteps;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.google.gson.Gson;
import com.alvotia.internal.SessionFragmentRunnable;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.api.bean.IMBanner;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.sailor.oversea.im.api.bean.IMInputBox;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.call.api.model.IMCallRequests;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.sailor.oversea.im.push.NotificationHelper;
import com.sankuai.sailor.oversea.im.ui.adapter.IMBannerAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMCommonAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMGeneralMsgAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMLocationMsgAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMSendPanelAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMTextMsgAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.ui.adapter.bean.DeliveryMethodNoteBean;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;
import com.sankuai.sailor.oversea.im.utils.ListViewScrollUtils;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMSessionFragment extends SessionFragment {
    public IMSendPanelAdapter sendPanelAdapter;
    public IMTitleBarAdapter titleBarAdapter;

    /**
     * Static, so it is shared by every instance; it starts true, onCreate sets it false and
     * onDestroyView sets it back to true.
     */
    public static boolean sViewDestroyed = true;

    public PickLocationReceiver pickLocationReceiver;
    /**
     * Cache of translations keyed by message id as a decimal string (msgId 42 is looked up as
     * "42"). It stays null until onCreate fills it from TranslateManager, or with an empty HashMap
     * when TranslateManager has none.
     */
    public Map<String, String> translateMap = null;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");

    /**
     * Every bubble shares one common adapter, and the extra adapter is picked by view type.
     */
    @Override
    public IMsgViewAdapter createMsgViewAdapter() {
        // 自定义气泡
        return new MsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                return new IMCommonAdapter();
            }

            @Override
            public IExtraAdapter getExtraAdapter(int viewType) {
                // 位置消息
                if (viewType == 8) {
                    return new IMLocationMsgAdapter();
                }
                // 文本消息
                if (viewType == 0) {
                    // The text adapter receives whatever translateMap holds at the moment this
                    // method runs.
                    return new IMTextMsgAdapter(translateMap);
                }
                // 通用消息
                if (viewType == 16) {
                    return new IMGeneralMsgAdapter(IMSessionFragment.this.getContext());
                }
                // Any other view type keeps the library's default extra adapter.
                return super.getExtraAdapter(viewType);
            }
        };
    }

    /**
     * Both values come from ImSessionStarter's common info. Each is null when that info is
     * missing, and the quick-message list is also null when it is empty, so the panel never
     * receives an empty list. The adapter is kept in sendPanelAdapter.
     */
    @Override
    public ISendPanelAdapter createSendPanelAdapter() {
        IMCommonInfo imCommonInfo = ImSessionStarter.getInstance().getImCommonInfo();
        IMInputBox inputBox = imCommonInfo == null ? null : imCommonInfo.inputBox;
        IMCommonInfo messageInfo = ImSessionStarter.getInstance().getImCommonInfo();
        List commonMessages =
                messageInfo != null && !CollectionUtils2.isCollectionEmpty(messageInfo.commonMessage)
                        ? messageInfo.commonMessage : null;
        sendPanelAdapter = new IMSendPanelAdapter(inputBox, commonMessages);
        return sendPanelAdapter;
    }

    /**
     * The adapter is created only on the first call. Every call rebinds the title and delivery
     * task from the current common info, and replaces the back listener.
     */
    @Override
    public TitleBarAdapter createTitleBarAdapter() {
        if (titleBarAdapter == null) {
            titleBarAdapter = new IMTitleBarAdapter();
        }
        IMTitleBarAdapter adapter = titleBarAdapter;
        IMCommonInfo commonInfo = ImSessionStarter.getInstance().getImCommonInfo();
        IMCommonInfo taskInfo = ImSessionStarter.getInstance().getImCommonInfo();
        // Either argument becomes null when the common info, or its delivery task, is absent.
        adapter.bindBar(commonInfo == null ? null : commonInfo.title,
                taskInfo == null || taskInfo.deliveryTaskDTO == null
                        ? null : taskInfo.deliveryTaskDTO);
        // 设置页面主动返回事件
        titleBarAdapter.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AopHelper.onViewClicked(v);
                // The adapter hides the bar and finishes the host activity.
                titleBarAdapter.hideAndFinish(v, getActivity());
                titleBarAdapter.getClass();
            }
        });
        return titleBarAdapter;
    }

    /**
     * resCode 0 is treated as success and any other value as failure. Every result first goes to
     * reportMsgSend. After that the status is reported as 1 on success or 2 on failure. For
     * example, resCode 5 reports failure and passes an extras map with errorCode "5".
     */
    @Override
    public void onPostSendMessage(
            final int resCode, ChatMessage chatMessage) {
        // 发送监控-发送消息
        ImMonitor.getInstance().getClass();
        ImMonitor.reportMsgSend(resCode);
        if (chatMessage != null) {
            // Logging is skipped when chatMessage is null, because the log line needs its
            // toString.
            SailorUtils.logInfoWithTag("SailorImSdk",
                    "onPostSendMessage " + chatMessage.toString() + "resCode=" + resCode);
        }
        if (resCode == 0) {
            ImEventReporter.getInstance().reportSendMessageSuccess();
            // 发送监控-发送消息（成功）
            ImMonitor.getInstance().getClass();
            ImMonitor.reportSend(1, "sendStatus");
            if (chatMessage != null && chatMessage.getMessage() != null
                    && chatMessage.getMessage().getMsgType() == 4) {
                // 发送监控-拍照（成功）
                ImMonitor.getInstance().getClass();
                ImMonitor.reportCamera(1, "sendPicStatus");
            }
        } else {
            HashMap<String, String> extraInfo = new HashMap<>();
            extraInfo.put("errorCode", String.valueOf(resCode));
            // messageType is added only when the underlying message exists; errorCode is always
            // present.
            if (chatMessage != null && chatMessage.getMessage() != null) {
                extraInfo.put("messageType", String.valueOf(chatMessage.getMessage().getMsgType()));
            }
            ImEventReporter.getInstance().reportSendMessageFail(extraInfo);
            // 发送监控-发送消息（失败）
            ImMonitor.getInstance().getClass();
            ImMonitor.reportSend(2, "sendStatus");
            if (chatMessage != null && chatMessage.getMessage() != null
                    && chatMessage.getMessage().getMsgType() == 4) {
                // 发送监控-拍照（失败）
                ImMonitor.getInstance().getClass();
                ImMonitor.reportCamera(2, "sendPicStatus");
            }
        }
    }

    /**
     * The "total" count is reported before the null check, so every attempt is counted, including
     * a message that is then dropped. Only a real message reaches ImSdkManager.prepareSendExtras.
     */
    @Override
    public void onPreSendMessage(final ChatMessage chatMessage) {
        ImEventReporter.getInstance().reportSendMessage();
        // 发送监控-发送消息
        ImMonitor.getInstance().getClass();
        ImMonitor.reportSend(1, "total");
        if (chatMessage == null || chatMessage.getMessage() == null) {
            return;
        }
        SailorUtils.logInfoWithTag("SailorImSdk",
                "onPreSendMessage " + chatMessage.getMsgKey());
        ImSdkManager.getInstance().prepareSendExtras(chatMessage.getMessage());
    }

    /**
     * One locale serves the whole batch. It is taken from the first UI message only, and stays ""
     * when the list is null or empty. The manual flag and the UI messages go to TranslateCallback.
     * Automatic callers pass a retry interval of 10 and the manual showTranslation passes 0.
     */
    public void requestTranslate(final List<ChatMessage> uiMessageList,
            final List<TranslateInfo> translateList, final String orderId,
            final boolean isManualTrigger, final long retryIntervalMs) {
        String locale = "";
        if (uiMessageList != null && !uiMessageList.isEmpty()) {
            locale = TranslateManager.getInstance().getMessageLocale(uiMessageList.get(0).getMessage());
        }
        TranslateManager.getInstance()
                .batchTranslate(orderId, translateList, retryIntervalMs, locale,
                        new TranslateCallback(this, uiMessageList, isManualTrigger));
    }

    /**
     * Falls back to PushLogger's context when the fragment has no context, such as after it is
     * detached. onCreate and onDestroy register and unregister the receiver with this context.
     */
    public Context getSafeContext() {
        return getContext() != null ? getContext() : PushLogger.getContext();
    }

    public Map<String, String> getTranslateMap() {
        return translateMap;
    }

    /**
     * All incoming messages are flagged, including the user's own. An empty list returns before
     * logging or calling super.
     */
    @Override
    public void onReceiveMsg(ArrayList<ChatMessage> chatMessageList) {
        if (chatMessageList.isEmpty()) {
            return;
        }
        SailorUtils.logInfoWithTag("IMSessionFragment",
                "onReceiveMsg size=" + chatMessageList.size());
        ArrayList<ChatMessage> uiMessageList = new ArrayList<>();
        ArrayList<TranslateInfo> translateList = new ArrayList<>();
        for (final ChatMessage chatMessage : chatMessageList) {
            Message2 message = chatMessage.getMessage();
            prepareTranslation(chatMessage, message, uiMessageList, translateList);
        }
        // super runs after the flags are written, so the library receives messages whose extras
        // are already set.
        super.onReceiveMsg(chatMessageList);
        // Scrolling comes after super, so the new messages are already in getUiMessageList.
        ListViewScrollUtils.scrollToLastMessage(getListView(), getUiMessageList());
        // A request is sent only when at least one message lacked a cached translation.
        if (!translateList.isEmpty()) {
            requestTranslate(uiMessageList, translateList,
                    ImSessionStarter.getInstance().getOrderId(), false, 10);
        }
    }

    /**
     * Used for queried and loaded lists. Messages whose sender uid equals the current user's are
     * skipped, so only other people's messages are translated. Unlike onReceiveMsg it neither
     * calls super nor scrolls.
     */
    public void handleMessageList(List<ChatMessage> chatMessageList) {
        ArrayList<ChatMessage> uiMessageList = new ArrayList<>();
        ArrayList<TranslateInfo> translateList = new ArrayList<>();
        for (final ChatMessage chatMessage : chatMessageList) {
            Message2 message = chatMessage.getMessage();
            if (message.getFromUid() != IMClient2.getInstance().getCurrentUid()) {
                prepareTranslation(chatMessage, message, uiMessageList, translateList);
            }
        }

        if (!translateList.isEmpty()) {
            requestTranslate(uiMessageList, translateList,
                    ImSessionStarter.getInstance().getOrderId(), false, 10);
        }
    }

    /**
     * Writes the flags that the bubble and footer views read, and appends each message that needs
     * a network translation to the two output lists. The message goes onto both lists at once, so
     * they stay index-aligned. Messages that are neither TextMessage nor type 1 GeneralMessage are
     * left untouched.
     */
    public void prepareTranslation(ChatMessage chatMessage, Message2 message, ArrayList<ChatMessage> uiMessageList,
            ArrayList<TranslateInfo> translateList) {
        if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;
            long msgId = textMessage.getMsgId();
            String text = textMessage.getText();
            // The original text is stored whether or not a translation follows.
            chatMessage.getExtras().putString("im_text_msg_origin_text", text);
            // 是否应该展示
            boolean shouldDisplay = TranslateManager.getInstance()
                    .isTranslationNeeded(textMessage);
            // 判断当前会话期间用户是否切换过原文译文
            if (shouldDisplay) {
                // A cache hit skips the request. For example, with translateMap {"42":"hola"},
                // message 42 gets loading false, show_origin false and translation "hola". An
                // entry of "" instead gives show_origin true.
                if (translateMap != null && translateMap.containsKey(String.valueOf(msgId))) {
                    String text2 = translateMap.get(String.valueOf(msgId));
                    chatMessage.getExtras().putBoolean("im_text_msg_need_show_loading", false);
                    chatMessage.getExtras().putBoolean("im_text_msg_show_origin",
                            TextUtils.isEmpty(text2));
                    chatMessage.getExtras().putString(
                            "im_text_msg_translate_text", text2);
                } else {
                    // Not yet translated: the original is shown with a loading state, and the
                    // message joins the batch.
                    chatMessage.getExtras().putBoolean("im_text_msg_need_show_loading", true);
                    chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
                    TranslateInfo translateInfo = new TranslateInfo(msgId, text);
                    translateList.add(translateInfo);
                    uiMessageList.add(chatMessage);
                }
            } else {
                // No translation is needed, so the original is shown with no loader.
                chatMessage.getExtras().putBoolean("im_text_msg_need_show_loading", false);
                chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
            }
        } else if (message instanceof GeneralMessage) {
            GeneralMessage customMessage = (GeneralMessage) message;
            // Only type 1 payloads are parsed; other general message types get no flags.
            if (customMessage.getType() == 1) {
                // The raw bytes are decoded as UTF-8 JSON into DeliveryMethodNoteBean.
                String payload = new String(customMessage.getData(), StandardCharsets.UTF_8);
                Gson gson = new Gson();
                DeliveryMethodNoteBean deliveryMethod =
                        gson.fromJson(payload, DeliveryMethodNoteBean.class);
                String text = deliveryMethod.freeTypeNote;
                // An empty note writes no extras and requests nothing.
                if (!TextUtils.isEmpty(text)) {
                    long msgId = customMessage.getMsgId();
                    chatMessage.getExtras().putString("im_text_msg_origin_text", text);
                    // 是否应该展示
                    boolean shouldDisplay = TranslateManager.getInstance()
                            .isTranslationNeeded(customMessage);
                    // 判断当前会话期间用户是否切换过原文译文
                    if (shouldDisplay) {
                        if (translateMap != null
                                && translateMap.containsKey(String.valueOf(msgId))) {
                            String text2 = translateMap.get(String.valueOf(msgId));
                            // Unlike the text branch, a cache hit sets only the translated text,
                            // and no loading flag is written on either path.
                            chatMessage.getExtras().putString(
                                    "im_text_msg_translate_text", text2);
                        } else {
                            chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
                            TranslateInfo translateInfo = new TranslateInfo(msgId, text);
                            translateList.add(translateInfo);
                            uiMessageList.add(chatMessage);
                        }
                    } else {
                        chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
                    }
                }
            }
        }
    }

    /**
     * Handles a manual switch to the translation. The id and text are found the same way as in
     * prepareTranslation. On a cache hit it updates the extras and redraws only this row.
     * Otherwise it sends a one-item request with the manual flag set and no retry interval.
     */
    public void showTranslation(ChatMessage chatMessage) {
        long msgId;
        // The text starts empty, so a general message of a type other than 1 ends up with "" and
        // returns below.
        String text = "";
        if (chatMessage.getMessage() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) chatMessage.getMessage();
            msgId = textMessage.getMsgId();
            text = textMessage.getText();
        } else if (chatMessage.getMessage() instanceof GeneralMessage) {
            GeneralMessage customMessage = (GeneralMessage) chatMessage.getMessage();
            msgId = customMessage.getMsgId();
            if (customMessage.getType() == 1) {
                String payload = new String(customMessage.getData(), StandardCharsets.UTF_8);
                Gson gson = new Gson();
                DeliveryMethodNoteBean deliveryMethod =
                        gson.fromJson(payload, DeliveryMethodNoteBean.class);
                text = deliveryMethod.freeTypeNote;
            }
        } else {
            // Other message types cannot be translated.
            return;
        }
        // For example, a type 2 GeneralMessage has text "" and returns here, and so does any
        // message whose id is 0.
        if (msgId == 0 || TextUtils.isEmpty(text)) {
            return;
        }
        if (translateMap != null && translateMap.containsKey(String.valueOf(msgId))) {
            String text2 = translateMap.get(String.valueOf(msgId));
            chatMessage.getExtras().putString("im_text_msg_translate_text", text2);
            chatMessage.getExtras().putBoolean("im_text_msg_show_origin", false);
            // refreshMessage redraws only this row, found by its key.
            refreshMessage(chatMessage.getMsgKey());
        } else {
            final List<ChatMessage> uiMessageList = Collections.singletonList(chatMessage);
            final List<TranslateInfo> translateList =
                    Collections.singletonList(new TranslateInfo(msgId, text));
            final String orderId = ImSessionStarter.getInstance().getOrderId();
            // Singleton lists keep the UI list and the translation list aligned one to one.
            requestTranslate(uiMessageList, translateList, orderId, true, 0);
        }
    }

    /**
     * Reports the page open and marks the view alive. It then clears notifications, loads
     * translateMap for the current order, fetches the call channel list and installs the
     * back-press handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 打开会话窗口
        ImMonitor.getInstance().getClass();
        ImMonitor.reportOpenChatPage();
        ImEventReporter.getInstance().markPageEnterSuccess(ImSessionStarter.getInstance().getOrderId());
        // The null check keeps the receiver from being registered twice if onCreate runs again on
        // the same instance.
        if (pickLocationReceiver == null) {
            pickLocationReceiver = new PickLocationReceiver();
            IntentFilter filter = new IntentFilter("imPickLocationSuccess");
            // On API 33 and above, registration goes through ImReceiverRegistrar; older versions
            // register directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ImReceiverRegistrar.register(getSafeContext(), pickLocationReceiver, filter);
            } else {
                getSafeContext().registerReceiver(pickLocationReceiver, filter);
            }
            // The receiver is also registered locally, so the action is received whether it is
            // sent globally or through LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getSafeContext()).registerReceiver(pickLocationReceiver, filter);
        }
        sViewDestroyed = false;
        NotificationHelper.instance.cancelAll();
        translateMap = TranslateManager.getInstance().getTranslateMap(ImSessionStarter.getInstance().getOrderId());
        // An empty map replaces null, so the null checks on translateMap later on take the lookup
        // path.
        if (translateMap == null) {
            translateMap = new HashMap<>();
        }
        ImReportInit.reporter.reportFourthClick(getActivity());
        SailorUtils.logInfoWithTag("SailorImSdk", "IMSessionFragment onCreate");
        IMCallRequests.fetchCallChannelList(null);
        // Back presses go to SessionFragmentRunnable until onDestroy disables the callback.
        ActivityUtil.setupOnBackPressedCallback(this, new SessionFragmentRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both registrations from onCreate are undone, one on the context and one in
        // LocalBroadcastManager.
        getSafeContext().unregisterReceiver(pickLocationReceiver);
        LocalBroadcastManager.getInstance(getSafeContext()).unregisterReceiver(pickLocationReceiver);

        ((ArrayList) ImSessionStarter.getInstance().getPendingList()).clear();
        ActivityUtil.disableBackCallback(this);
        // ImSessionStarter is released last, after its pending list has been cleared and the back
        // callback disabled.
        ImSessionStarter.getInstance().release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set here rather than in onDestroy, so the flag tracks the view's lifetime.
        sViewDestroyed = true;
    }

    /**
     * Notifications are cleared again each time the screen returns to the foreground. The title
     * bar is refreshed only if it has already been created.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 移除通知栏
        NotificationHelper.instance.cancelAll();
        if (titleBarAdapter != null) {
            titleBarAdapter.refresh();
        }
    }

    @Override
    public void onQueryMsgResult(final int resCode, final String info, final ArrayList<ChatMessage> messages,
            final int index, final boolean isHistoryMsg) {
        // super always runs first; only results with index 2 go on to translation.
        super.onQueryMsgResult(resCode, info, messages, index, isHistoryMsg);

        if (index == 2) {
            // An empty result logs resCode and info and translates nothing.
            if (messages.isEmpty()) {
                SailorUtils.logInfoWithTag("IMSessionFragment",
                        "onQueryMsgResult resCode=" + resCode + " info=" + info);
                return;
            }
            SailorUtils.logInfoWithTag("IMSessionFragment",
                    "onQueryMsgResult size=" + messages.size() + " type=" + index);
            handleMessageList(messages);
        }
    }

    /**
     * Runs the loaded UI list through translation; an empty list only logs.
     */
    @Override
    public void onLoadMessageFinished() {
        List<ChatMessage> uiMessageList = getUiMessageList();
        SailorUtils.logInfoWithTag("IMSessionFragment",
                "onLoadMessageFinished uiMessageList size=" + uiMessageList.size());
        if (uiMessageList.isEmpty()) {
            return;
        }
        handleMessageList(uiMessageList);
    }

    /**
     * An empty list logs its result code through LogSteps. A non-empty list is run through
     * translation.
     */
    @Override
    public void onQueryMessageListResult(final int resCode, final ArrayList<ChatMessage> list) {
        if (list.isEmpty()) {
            LogSteps.logWithCode(resCode, "onQueryMessageListResult resCode=", "IMSessionFragment");
        } else {
            SailorUtils.logInfoWithTag("IMSessionFragment",
                    "onQueryMessageListResult size=" + list.size());
            handleMessageList(list);
        }
    }

    /**
     * Returns no banner adapter when the video config is disabled. Otherwise the banner is chosen
     * by bizType: stateBar for 517 and courierBanner for 515. For example, bizType 515 with a null
     * courierBanner still builds an IMBannerAdapter, with a null banner.
     */
    @Override
    public IBannerAdapter createBannerAdapter() {
        if (ImChannelConfig.videoConfig.isEnabled()) {
            IMBanner stateBar = null;
            IMCommonInfo imCommonInfo =
                    ImSessionStarter.getInstance().getImCommonInfo();
            // 按业务类型选择横幅
            if (imCommonInfo != null) {
                if (ImChannelConfig.bizType == 517 && imCommonInfo.stateBar != null) {
                    stateBar = imCommonInfo.stateBar;
                } else if (ImChannelConfig.bizType == 515
                        && imCommonInfo.courierBanner != null) {
                    stateBar = imCommonInfo.courierBanner;
                }
            }
            return new IMBannerAdapter(stateBar, getContext());
        }
        return null;
    }
}
