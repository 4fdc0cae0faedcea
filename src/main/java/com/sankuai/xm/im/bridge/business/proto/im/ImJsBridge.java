/*
 * Turns JSON requests into IM SDK calls and answers each one through a TargetHolder responder.
 * Request methods read their arguments from a JSONObject and check required fields. They then call
 * IMClient, VCardController, a service from ServiceLocator2, or a task run on ThreadScheduler. A
 * reply comes either at once through onSuccess with a JSONObject, or later from a callback object
 * that was given the responder; onSessionsResult, onMessagesResult and replyMessage wrap session
 * lists, message lists and single messages into JSON for these replies. Parameter checks mostly
 * answer code 10009 and caught throwables mostly answer -1, and ImJsBridge itself keeps no fields.
 */
package com.sankuai.xm.im.bridge.business.proto.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.GetSessionsByTagTask;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.hornconfig.HornConfigManager;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.group.GroupAnnouncementManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.api.MessageApi;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.im.vcard.VCardController;
import com.sankuai.xm.im.vcard.VCardRequest;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.ElephantReporter;
import com.sankuai.xm.monitor.cat.CatData;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the bridge entry points as static methods, so nothing is instantiated; each request method
 * takes the responder through which that request is answered.
 */
public final class ImJsBridge {

    /**
     * Adapts a history query result to the onMessagesResult format and can fold in messages the
     * caller already holds. getMessages builds it with an empty list for forward paging, so there
     * the merge adds nothing and only the SDK's list is reported.
     */
    public static final class QueryMessagesCallback implements HistoryController.HistoryMessageCallback {

        /**
         * Messages gathered before the query. It is never null after construction, because a null
         * argument is replaced with a new empty list, so onSuccess can iterate it without a check.
         */
        public final List<Message2> messages;
        /**
         * Receives the answer of the query, either from onFailure directly or through
         * onMessagesResult.
         */
        public final TargetHolder responder;

        public QueryMessagesCallback(final TargetHolder responder, final List<Message2> messages) {
            this.messages = messages == null ? new ArrayList<Message2>() : messages;
            this.responder = responder;
        }

        /**
         * The failure reason is mapped through ImParamParser.convertErrorCode before it reaches
         * the responder, while desc passes through unchanged.
         */
        @Override
        public final void onFailure(final int reason, final String desc) {
            responder.onError(ImParamParser.convertErrorCode(reason),
                    desc);
        }

        /**
         * When the query returned messages, the result is the SDK's own list with the
         * pre-collected ones appended, which changes msgList in place; when isCollectionEmpty
         * reports it empty, only the pre-collected list is reported. Example: msgList [A, B] with
         * messages [B, C] gives [A, B, C]; an empty msgList with messages [C] gives [C]. hasMore
         * is forwarded as received.
         */
        @Override
        public final void onSuccess(final SessionId sessionId,
                                    final List<Message2> msgList,
                                    final boolean hasMore) {
            List<Message2> result = msgList;
            if (!CollectionUtils2.isCollectionEmpty(msgList)) {
                // Append the pre-collected messages that the query did not return
                for (Message2 msg : this.messages) {
                    // Duplicates are found with List.contains, so the merge relies on
                    // Message2.equals; a message equal to one already returned is not added a
                    // second time.
                    if (!msgList.contains(msg)) {
                        msgList.add(msg);
                    }
                }
            } else {
                result = this.messages;
            }
            ImJsBridge.onMessagesResult(responder,
                    result,
                    hasMore);
        }
    }

    /**
     * Wraps a session list under the "sessions" key using ImParamParser.sessionsToJson and answers
     * onSuccess. A throwable from the conversion, or from onSuccess itself, becomes onError with
     * code -1 and the text returned by logAndLabel, which is given the method label and the
     * throwable.
     */
    public static void onSessionsResult(final TargetHolder responder,
                                        final ArrayList sessions) {
        final JSONObject sessionsRes = new JSONObject();
        try {
            sessionsRes.put("sessions",
                    ImParamParser.sessionsToJson(sessions));
            responder.onSuccess(sessionsRes);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("onSessionsResult exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Filters SessionEntry items by category, subCategory and peerAppId, then pages the survivors.
     * A zero category or peerAppId means that field is not filtered, and subCategory is compared
     * only when category is nonzero. Null entries are skipped, and an empty input list still
     * produces an (empty) reply through onSessionsResult.
     */
    public static void filterSessions(final TargetHolder responder,
                                      final boolean bGetAllSession,
                                      final List sessions,
                                      final int category,
                                      final int subCategory,
                                      final int peerAppId,
                                      final int offset,
                                      final int limit) {
        // Raw ArrayList because onSessionsResult takes a raw ArrayList; survivors keep the order
        // of the input list.
        final ArrayList filtered = new ArrayList<>();
        if (!CollectionUtils2.isCollectionEmpty(sessions)) {
            for (SessionEntry session : (List<SessionEntry>) sessions) {
                if (session == null) {
                    continue;
                }
                final SessionId sessionId = session.getSessionId();
                // Java binds && tighter than ||, so a session is dropped when any clause holds:
                // with category set, its category or its subCategory differs; with peerAppId set,
                // isIMPeerService is false for its category or its peer app id differs. Example:
                // category 1 with subCategory 0 drops a session whose category is 1 and
                // subCategory is 3, because subCategory must match exactly once category is set.
                if (category != 0 && sessionId.getCategory() != category
                        || category != 0 && subCategory != sessionId.getSubCategory()
                        || peerAppId != 0 && (!MessageUtils.isIMPeerService(sessionId.getCategory())
                        || peerAppId != sessionId.getPeerAppId())) {
                    continue;
                }
                filtered.add(session);
            }
        }
        // bGetAllSession returns every survivor and ignores offset and limit. Otherwise an offset
        // inside the list selects a window, and any other offset, negative or at or past the end,
        // gives an empty list.
        if (bGetAllSession) {
            onSessionsResult(responder, filtered);
        } else if (offset >= 0 && offset < filtered.size()) {
            final int end = limit + offset;
            // toIndex clamps the window end to the list size. Example: 45 survivors with offset 30
            // and limit 30 give end 60, toIndex 45, and a reply of 15 sessions.
            final int toIndex = end > filtered.size() ? filtered.size() : end;
            BridgeUtils.logImBridgeWarn("GetSessionsJsHandler::innerExe result sessions:" + CollectionUtils2.sizeOf(sessions)
                    + " filter sessions:" + CollectionUtils2.sizeOf(filtered));
            // subList returns a List view backed by filtered, so it is copied into a new
            // ArrayList, the type onSessionsResult takes.
            onSessionsResult(responder, new ArrayList<>(filtered.subList(offset, toIndex)));
        } else {
            onSessionsResult(responder, new ArrayList<>());
        }
    }

    /**
     * Converts a message list under "messages" and answers onSuccess. The same list object is
     * first passed to sortByServerTime and printMsgIds, so the caller's list is what gets
     * converted. hasMore is added only when non-null, so a caller that passes null gets a reply
     * without that key.
     */
    public static void onMessagesResult(final TargetHolder responder,
                                        final List messages,
                                        final Boolean hasMore) {
        final JSONObject messagesRes = new JSONObject();
        try {
            com.bumptech.glide.manager.b.sortByServerTime(messages);
            MessageUtils.printMsgIds(messages);
            messagesRes.put("messages",
                    ImParamParser.messagesToJson(messages));
            if (hasMore != null) {
                messagesRes.put("hasMore",
                        hasMore);
            }
            responder.onSuccess(messagesRes);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("onMessageResult exception:",
                    t), "onMessageResult exception:", t, new Object[0]));
        }
    }

    /**
     * Replies with one message converted by ImParamParser.messageToJson under the "message" key;
     * sendMessageInternal uses it to acknowledge an accepted send. A conversion failure becomes
     * onError with -1.
     */
    public static void replyMessage(final TargetHolder responder,
                                    final Message2 message) {
        try {
            final JSONObject messageRes = new JSONObject();
            messageRes.put("message",
                    ImParamParser.messageToJson(message));
            responder.onSuccess(messageRes);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("onMessageResult exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Answers success as soon as IMClient.logoff returns; nothing here waits for a later logout
     * result.
     */
    public static void logout(final TargetHolder responder) {
        try {
            BridgeUtils.logImBridgeWarn("LogoffJsHandler::innerExe");
            IMClient.getInstance().logoff();
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("logout exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Requires a positive uid and a non-empty token, and each missing one fails with 10009 before
     * the SDK is called. The success reply means only that loginByUid returned without throwing;
     * it does not wait for a login outcome.
     */
    public static void loginUid(final TargetHolder responder,
                                final JSONObject params) {
        try {
            // optLong falls back to 0 when uid is absent or cannot be read as a number, and the
            // check below treats 0 as invalid.
            long uid = params.optLong("uid", 0L);
            if (uid <= 0L) {
                responder.onError(10009,
                        "uid param error");
                return;
            }
            final String token = params.optString("token",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(token)) {
                responder.onError(10009,
                        "token param error");
                return;
            }
            BridgeUtils.logImBridgeWarn("LoginByUidJsHandler::innerExe passport:" + uid);
            IMClient.getInstance().loginByUid(uid, token);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("loginUid exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Same shape as loginUid but keyed by a passport string: passport and token must both be
     * non-empty, and success is answered right after loginByPassport returns.
     */
    public static void loginPassport(final TargetHolder responder,
                                     final JSONObject params) {
        try {
            final String passport = params.optString("passport",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(passport)) {
                responder.onError(10009,
                        "passport param error");
                return;
            }
            final String token = params.optString("token",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(token)) {
                responder.onError(10009,
                        "token param error");
                return;
            }
            BridgeUtils.logImBridgeWarn("LoginByPassportJsHandler::innerExe passport:" + passport);
            IMClient.getInstance().loginByPassport(passport, token);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("loginPassport exception:", t),
                    "exception:", t, new Object[0]));
        }
    }


    /**
     * Forwards to IMClient.cancelLogin and replies with an empty object; no check is made here
     * that a login is in progress.
     */
    public static void loginCancel(final TargetHolder responder) {
        try {
            IMClient.getInstance().cancelLogin();
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("loginCancel exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Reads channel, category, subCategory, peerAppId, tagIds and the paging fields. It then
     * either asks IMClient for the channel's sessions through SessionListCallback or, when tagIds
     * is present, schedules a TaggedSessionListTask. Both paths receive the same filter and paging
     * values.
     */
    public static void getSessionList(final TargetHolder responder,
                                      final JSONObject params) {
        try {
            short channelId = ImParamParser.parseChannel(params);
            final int category = ImParamParser.parseCategory(params);
            final int peerAppId = params.optInt("peerAppId",
                    0);
            final JSONArray tags = params.optJSONArray("tagIds");
            final int offset = params.optInt("offset",
                    0);
            int limit = params.optInt("limit",
                    0);
            // Decided from the raw values before limit is clamped, so only limit <= 0 together
            // with offset <= 0 means "return everything". Example: limit 0 with offset 10 is not
            // "all" and pages 30 sessions from index 10; limit 50 with offset 0 pages the first
            // 30.
            final boolean bGetAllSession = limit <= 0 && offset <= 0;
            // A missing, non-positive or oversized limit becomes 30, so the limit handed on always
            // lies between 1 and 30.
            if (limit <= 0 || limit > 30) {
                limit = 30;
            }
            final int finalLimit = limit;
            final int subCategory = ImParamParser.parseSubCategory(params);
            BridgeUtils.logImBridgeWarn(
                    "GetSessionsJsHandler::innerExe channel:" + (int) channelId + " category:" + category + " offset:" + offset + " limit:" +
                            finalLimit + " subCategory:" + subCategory + " bGetAllSession:" + bGetAllSession);
            // A present but empty tagIds array still takes the tagged path; only a missing key, or
            // a value that is not an array, selects the plain session query.
            if (tags == null) {
                IMClient.getInstance().getSessions(channelId, new SessionListCallback(responder, bGetAllSession
                        , category, subCategory, peerAppId, offset, finalLimit));
            } else {
                // Only the tagged path needs SpecialTagService from ServiceLocator2. Without it
                // the request fails with 10009 and no task is scheduled.
                final SpecialTagService presentService = ServiceLocator2.getService(SpecialTagService.class);
                if (presentService == null) {
                    responder.onError(10009,
                            "exception:SessionPresentService not available.");
                    return;
                }
                // The task runs off the calling thread and is given the responder, so this method
                // returns without answering.
                ThreadScheduler.getInstance().execute(new TaggedSessionListTask(tags, responder, bGetAllSession, presentService, channelId, category, subCategory
                        , peerAppId, offset, finalLimit));
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getSessionList exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Builds SessionId values from the "sessionIds" array with SessionId.obtainWithSid. It returns
     * null, not an empty list, when the key is missing or the array is empty. Missing numeric
     * fields become 0 and missing strings become "" through the opt defaults.
     */
    public static ArrayList parseSessionIds(final JSONObject params) {
        final JSONArray sessions = params.optJSONArray("sessionIds");
        if (sessions != null && sessions.length() > 0) {
            ArrayList sessionIds = new ArrayList<>();
            for (int i = 0; i < sessions.length(); i++) {
                final JSONObject session = sessions.optJSONObject(i);
                final long uid = session.optLong("uid");
                final long peerUid = session.optLong("peerUid");
                // peerAppId and channelId are narrowed to short, so values outside the short range
                // wrap; 40000 becomes -25536.
                final short peerAppId = (short) session.optInt("peerAppId");
                final short channelId = (short) session.optInt("channelId");
                final String type = session.optString("sessionType");
                final String sid = session.optString("sid");
                // The text sessionType is turned into the category int by
                // MessageUtils.pushChatTypeToCategory before the id is built.
                final int sessionType = MessageUtils.pushChatTypeToCategory(type);
                SessionId sessionId = SessionId.obtainWithSid(uid, peerUid, sessionType, peerAppId, channelId, sid);
                sessionIds.add(sessionId);
            }
            return sessionIds;
        }
        return null;
    }

    /**
     * Passes the parsed SessionId to IMClient.getSession; GetSessionCallback holds the responder
     * and handles the lookup result.
     */
    public static void getSession(final TargetHolder responder,
                                  final JSONObject params) {
        try {
            IMClient.getInstance().getSession(ImParamParser.parseSessionId(params),
                    new GetSessionCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getSession exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Rejects a request whose SessionId cannot be parsed, then looks the session up.
     * DeleteSessionCallback receives the id, the shouldDeleteMessage flag (false by default), the
     * change listener and the responder, and it handles the lookup result.
     */
    public static void deleteSession(final JSONObject params,
                                     final TargetHolder responder,
                                     final IMClient.SessionChangeListener listener) {
        try {
            final boolean shouldDeleteMessage = params.optBoolean("shouldDeleteMessage", false);
            final SessionId sessionId = ImParamParser.parseSessionId(params);
            if (sessionId == null) {
                responder.onError(10009,
                        "param error");
                return;
            }
            IMClient.getInstance().getSession(sessionId,
                    new DeleteSessionCallback(sessionId, shouldDeleteMessage, listener, responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("deleteSession exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Queries one vCard. uid arrives as a string and goes through parseLongOrZero, and channelId
     * defaults to -1 when absent. The "type" text is mapped to a short by
     * ImParamParser.toVCardType, cacheExpire defaults to 0, and sid is set on the request after it
     * is created.
     */
    public static void getVCard(final TargetHolder responder,
                                final JSONObject params) {
        try {
            final long uid = com.dianping.nvnetwork.CommonUtils2.parseLongOrZero(params.optString("uid"));
            final short channelId = (short) params.optInt("channelId",
                    -1);
            final String type = params.optString("type");
            final short appId = ImParamParser.toVCardType(type);
            final String uuid = params.optString("uuid");
            final String sid = params.optString("sid",
                    "");
            // The same mapped appId value fills two argument positions of VCardRequest.create.
            VCardRequest vCardRequest = VCardRequest.create(uid, appId, channelId, uuid, appId,
                    params.optLong("cacheExpire",
                            0L));
            vCardRequest.setSid(sid);
            // VCardCallback gets the original type text, not its mapped short, along with the
            // responder.
            VCardController.getInstance().queryVCard(vCardRequest,
                    new VCardCallback(type, responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getVCard exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Initialises IMClient from the request and then applies the swimlane and multi-device
     * settings. The two setters run only after init returns without throwing, and a throw at any
     * step skips the later ones and answers -1.
     */
    public static void initSDK(final JSONObject params,
                               final TargetHolder responder,
                               final Context context) {
        try {
            // The int is cast to short before the positivity check, so 40000 becomes -25536 and
            // 65536 becomes 0, and both are rejected with 10009.
            final short appId = (short) params.optInt("appId",
                    0);
            if (appId <= 0) {
                responder.onError(10009,
                        "appId param error");
                return;
            }
            final String appVersion = params.optString("appVersion",
                    "");
            // envType defaults to 0 and is converted by ImParamParser.toNetworkEnv; uid is read
            // from a string field and the channel comes from parseChannel.
            final NetworkEnv envType = ImParamParser.toNetworkEnv(params.optInt("envType",
                    0));
            final long uid = com.dianping.nvnetwork.CommonUtils2.parseLongOrZero(params.optString("uid"));
            final short ssid = ImParamParser.parseChannel(params);
            final String swim = params.optString("swim",
                    "");
            final boolean supportMultiDevice = params.optBoolean("supportMultiDevice",
                    false);
            IMClient.getInstance().init(context,
                    appId,
                    appVersion,
                    envType,
                    uid,
                    ssid);
            IMClient.getInstance().setSwimlane(swim);
            IMClient.getInstance().setSupportMultiDevice(supportMultiDevice);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("initSDK exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    public static void getMyDxUid(final TargetHolder responder) {
        try {
            final JSONObject uidRes = new JSONObject();
            // The uid is sent as a string rather than a number, so a caller that parses JSON
            // numbers as doubles still receives every digit of values above 2^53.
            uidRes.put("uid",
                    "" + IMClient.getInstance().getUid());
            responder.onSuccess(uidRes);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getMyDxUid exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Batch form of getVCard: it collects "uids" into a list and sends one request built by
     * VCardRequest.createBatch. A missing or empty uids array still sends a request, with an empty
     * list.
     */
    public static void getVCards(final TargetHolder responder,
                                 final JSONObject params) {
        try {
            final short channelId = ImParamParser.parseChannel(params);
            final String type = params.optString("type");
            final JSONArray uids = params.optJSONArray("uids");
            final List<Long> uidList = new ArrayList<Long>();
            if (uids != null && uids.length() > 0) {
                for (int i = 0; i < uids.length(); i++) {
                    // optLong gives 0 for an element that cannot be read as a number, so such an
                    // entry enters the list as uid 0 instead of being skipped.
                    uidList.add(uids.optLong(i));
                }
            }

            final VCardRequest vCardRequest = VCardRequest.createBatch(uidList, ImParamParser.toVCardType(type), channelId,
                    params.optLong("cacheExpire",
                            0L));
            VCardController.getInstance().queryVCards(vCardRequest,
                    new VCardsCallback(type, responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getMessageByUUID exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Unread counts follow the same split as getSessionList: without tagIds IMClient is asked
     * directly, and with tagIds a TaggedUnreadCountTask is scheduled. Both paths share one
     * UnreadCountCallback, which is built with the channel and the tags as well as the responder.
     */
    public static void getSessionListUnreadCount(final TargetHolder responder,
                                                 final JSONObject params) {
        try {
            final short channelId = ImParamParser.parseChannel(params);
            final JSONArray tags = params.optJSONArray("tagIds");
            final UnreadCountCallback listener = new UnreadCountCallback(channelId,
                    tags,
                    responder);
            if (tags == null) {
                IMClient.getInstance().getUnreadCount(channelId,
                        listener);
            } else {
                final SpecialTagService presentService = ServiceLocator2.getService(SpecialTagService.class);
                // Only the tagged path needs SpecialTagService; when it is absent the request
                // fails with 10009 and nothing is scheduled.
                if (presentService == null) {
                    responder.onError(10009,
                            "SessionPresentService is not available.");
                } else {
                    ThreadScheduler.getInstance().execute(new TaggedUnreadCountTask(tags, presentService, channelId, listener));
                }
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getSessionListUnreadCount exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Looks up sessions for specific ids through SpecialTagService on ThreadScheduler;
     * GetSessionsByTagTask receives the service, the parsed ids and the responder.
     */
    public static void getSessionsByTag(final TargetHolder responder,
                                        final JSONObject params) {
        try {
            final JSONArray sessions = params.optJSONArray("sessionIds");
            // This check runs before parseSessionIds, so the list handed to the task is never
            // null.
            if (sessions == null || sessions.length() <= 0) {
                responder.onError(10009,
                        "GetSessionByTagJsHandler::sessionIds is empty");
                return;
            }
            final ArrayList sessionIds = parseSessionIds(params);
            final SpecialTagService presentService = ServiceLocator2.getService(SpecialTagService.class);
            if (presentService == null) {
                responder.onError(10009,
                        "SessionPresentService is not available.");
                return;
            }
            ThreadScheduler.getInstance().execute(new GetSessionsByTagTask(presentService, sessionIds, responder));
        } catch (Throwable t) {
            // The error text here is built by concatenating the throwable's toString rather than
            // through logAndLabel.
            responder.onError(-1,
                    "getSessionsByTag: exception: " + t);
        }
    }

    /**
     * Parses a message, sets its app ids according to its category, and sends it as a non-merged
     * message through sendMessageInternal. chatCallback is the listener for later send progress.
     */
    public static void sendMessage(final JSONObject params,
                                   final TargetHolder responder,
                                   final IMClient.SendMessageCallback chatCallback) {
        try {
            final Message2 message = ImParamParser.parseMessage(params);
            if (message == null) {
                responder.onError(10009,
                        "param error");
                return;
            }
            // For categories where ImParamParser.ignoresPeerAppId is true, both the peer and
            // destination app ids are cleared to 0. For the rest, peerAppId is copied from toAppId
            // so the two agree; toAppId 5 gives peerAppId 5.
            if (ImParamParser.ignoresPeerAppId(message.getCategory())) {
                message.setPeerAppId((short) 0);
                message.setToAppId((short) 0);
            } else {
                message.setPeerAppId(message.getToAppId());
            }
            sendMessageInternal(responder,
                    message,
                    false,
                    chatCallback);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("sendMessage exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    public static void sendMessageInternal(final TargetHolder responder,
                                           final Message2 message,
                                           final boolean isMergeMsg,
                                           final IMClient.SendMessageCallback chatCallback) {
        // ChatMessage2 goes through sendChatMessage, which takes no isMergeMsg flag, so the flag
        // only affects other Message2 types. A return of 0 means the SDK accepted the send. The
        // responder is answered at once with the message, and later progress arrives through
        // chatCallback.
        final int ret = (message instanceof ChatMessage2) ? IMClient.getInstance()
                .sendChatMessage((ChatMessage2) message, chatCallback) : IMClient.getInstance()
                .sendMessage(message, isMergeMsg, chatCallback);
        if (ret == 0) {
            replyMessage(responder,
                    message);
        } else {
            // A nonzero send result goes through convertErrorCode before it reaches the responder;
            // startAudioRecord, by contrast, forwards its raw code.
            responder.onError(ImParamParser.convertErrorCode(ret),
                    "send message failed.");
        }
    }

    /**
     * Resends by uuid. The stored message is looked up with getMessageByUuid in the parsed
     * category, and ResendMessageCallback receives the uuid, the responder and chatCallback to act
     * on the lookup result. An empty uuid fails with -1 rather than 10009.
     */
    public static void resendMessage(final JSONObject params,
                                     final TargetHolder responder,
                                     final IMClient.SendMessageCallback chatCallback) {
        try {
            final String msgUuid = params.optString("uuid");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(msgUuid)) {
                BridgeUtils.logImBridgeDebug("ResendMessageJsHandler,msg uuid cannot be null.");
                responder.onError(-1,
                        "msg uuid cannot be null.");
                return;
            }
            BridgeUtils.logImBridgeWarn("ResendMessageJsHandler::innerExe category:" + ImParamParser.parseCategory(params) + " msgUuid:" + msgUuid);
            IMClient.getInstance().getMessageByUuid(ImParamParser.parseCategory(params), msgUuid,
                    new ResendMessageCallback(msgUuid, responder, chatCallback));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("resendMessage exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Collects the message ids of the parsed messages and passes them, with the parsed session, to
     * IMClient.sendPersonOpposite, then answers success at once. Emptiness is checked twice: on
     * the raw array and again on the list parseMessages returns.
     */
    public static void sendPersonMessages(final TargetHolder responder,
                                          final JSONObject params) {
        try {
            final JSONArray messages = params.optJSONArray("messages");
            if (messages == null || messages.length() <= 0) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            final ArrayList list = ImParamParser.parseMessages(messages);
            if (CollectionUtils2.isCollectionEmpty(list)) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            final ArrayList mids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each parsed item is cast to ChatMessage2 to read its msgId, and the ids are
                // boxed into a raw ArrayList in input order.
                mids.add(Long.valueOf(((ChatMessage2) list.get(i)).getMsgId()));
            }
            IMClient.getInstance().sendPersonOpposite(ImParamParser.parseSessionId(params),
                    mids);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("sendPersonOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Passes the parsed messages themselves to sendGroupOpposite; only the raw array is checked
     * for emptiness, and success is answered once the call returns.
     */
    public static void sendGroupMessages(final TargetHolder responder,
                                         final JSONObject params) {
        try {
            final JSONArray messages = params.optJSONArray("messages");
            if (messages == null || messages.length() <= 0) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            IMClient.getInstance().sendGroupOpposite(ImParamParser.parseSessionId(params),
                    ImParamParser.parseMessages(messages));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("sendGroupOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Requires a positive time, passes it with the parsed session to sendPubOpposite, and answers
     * success once the call returns.
     */
    public static void sendPubMessages(final TargetHolder responder,
                                       final JSONObject params) {
        try {
            final long time = params.optLong("time",
                    0L);
            if (time <= 0L) {
                responder.onError(10009,
                        "time param error");
                return;
            }
            IMClient.getInstance().sendPubOpposite(ImParamParser.parseSessionId(params),
                    time);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("sendPubOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Routes a history request to one of several IMClient queries, and the order of the tests
     * matters. A positive direction is handled first; then type must be "mid" or "timeRange"; then
     * queryType picks "local", "server", or, for any other value including the default "", a local
     * query answered through LocalAndServerHistoryCallback.
     */
    public static void getMessages(final TargetHolder responder,
                                   final JSONObject params) {
        try {
            final SessionId sid = ImParamParser.parseSessionId(params);
            final String queryType = params.optString("type",
                    "mid");
            int msgCount = params.optInt("limit",
                    30);
            // Limits above 30 are cut to 30 with a verbose log, and zero or negative limits also
            // become 30, so each query below asks for 1 to 30 messages. Example: limit 100 gives
            // 30, limit -5 gives 30, and limit 12 stays 12.
            if (msgCount > 30) {
                BridgeUtils.logImBridgeVerbose("GetMessagesJsHandler::innerExe params limit");
                msgCount = 30;
            }
            if (msgCount <= 0) {
                msgCount = 30;
            }
            final int finalCount = msgCount;
            // mid and end default to Long.MAX_VALUE and start defaults to 0, so omitted bounds do
            // not narrow the query. sts also defaults to Long.MAX_VALUE.
            final long mid = params.optLong("mid", Long.MAX_VALUE);
            final long st = params.optLong("start", 0L);
            final long et = params.optLong("end", Long.MAX_VALUE);
            long sts = params.optLong("sts",
                    Long.MAX_VALUE);
            final int direction = params.optInt("direction", 0);
            final String sType = params.optString("queryType",
                    "");
            BridgeUtils.logImBridgeWarn(
                    "GetMessagesJsHandler::innerExe sid:" + sid + " type:" + queryType + " limit:" + finalCount + " mid:" + mid + " st:" + st +
                            " et:" + et + " sts:" + sts + " direction:" + direction + " queryType:" + sType);
            // A positive direction pages forward from the given mid
            if (direction > 0) {
                // Forward paging uses only sid, mid and the count; type, the time bounds and
                // queryType are ignored, and the callback gets an empty pre-collected list.
                IMClient.getInstance().queryMessagesAfter(sid,
                        mid,
                        finalCount,
                        new QueryMessagesCallback(responder,
                                new ArrayList<Message2>()));
                return;
            }
            // Any other type fails with -1 and no query is made.
            if (!com.dianping.nvnetwork.CommonUtils2.equalsAny(queryType, "mid",
                    "timeRange")) {
                responder.onError(-1,
                        "unknown type for getting messages.");
                return;
            }
            // In timeRange mode the upper bound sts is replaced by end, so the calls below that
            // take sts receive the requested end time. Example: start 1000 and end 2000 in
            // timeRange mode make sts 2000, whatever the sts field held.
            if (!com.dianping.nvnetwork.CommonUtils2.contentEquals(queryType, "mid")) {
                sts = et;
            }
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(sType, "local")) {
                final LocalHistoryCallback getLocalHistoryCallback = new LocalHistoryCallback(responder);
                // In mid mode the local query takes sts first and start second, while the range
                // query below takes start first and sts second; keep this order when changing
                // either call. Example: type mid, queryType local and sts 5000 call
                // getLocalMessages(sid, 5000, 0, 30).
                if (com.dianping.nvnetwork.CommonUtils2.contentEquals(queryType, "mid")) {
                    IMClient.getInstance().getLocalMessages(sid,
                            sts,
                            st,
                            finalCount,
                            getLocalHistoryCallback);
                    return;
                }
                IMClient.getInstance().getLocalMessagesInRange(sid,
                        st,
                        sts,
                        finalCount,
                        getLocalHistoryCallback);
                return;
            }
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(sType, "server")) {
                final ServerHistoryCallback queryHistoryCallback = new ServerHistoryCallback(responder);
                // type is already known to be mid or timeRange, so one of these two server calls
                // always runs. The mid form passes mid and start, not sts.
                if (com.dianping.nvnetwork.CommonUtils2.contentEquals(queryType, "timeRange")) {
                    IMClient.getInstance().queryServerMessagesInRange(sid,
                            st,
                            sts,
                            finalCount,
                            queryHistoryCallback);
                } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(queryType, "mid")) {
                    IMClient.getInstance().queryServerMessagesByMid(sid,
                            mid,
                            st,
                            finalCount,
                            queryHistoryCallback);
                }
                return;
            }
            // Default path: local history is read first, and LocalAndServerHistoryCallback is
            // given every query value, including mid and the responder.
            final LocalAndServerHistoryCallback getLocalAndServerHistoryCallback =
                    new LocalAndServerHistoryCallback(finalCount, queryType, sid, st, sts, responder,
                            mid);
            // The argument order matches the local-only branch: sts then start for mid, and start
            // then sts for timeRange.
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(queryType, "mid")) {
                IMClient.getInstance().getLocalMessages(sid,
                        sts,
                        st,
                        finalCount,
                        getLocalAndServerHistoryCallback);
            } else {
                IMClient.getInstance().getLocalMessagesInRange(sid,
                        st,
                        sts,
                        finalCount,
                        getLocalAndServerHistoryCallback);
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getMessages exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Accepts either or both id lists and rejects the request only when both are empty. The lists
     * go, with the parsed session, to queryPersonOpposite, and success is answered right away.
     */
    public static void queryPersonMessages(final TargetHolder responder,
                                           final JSONObject params) {
        try {
            final List<Long> msgIdsSend = new ArrayList<Long>();
            final JSONArray msgIdsSendArray = params.optJSONArray("msgIdsSend");
            if (msgIdsSendArray != null && msgIdsSendArray.length() > 0) {
                for (int i = 0; i < msgIdsSendArray.length(); i++) {
                    // getLong throws JSONException for an element that cannot be read as a long,
                    // and the outer catch turns that into -1.
                    msgIdsSend.add(msgIdsSendArray.getLong(i));
                }
            }
            final List<Long> msgIdsRecv = new ArrayList<Long>();
            final JSONArray msgIdsRecvArray = params.optJSONArray("msgIdsRecv");
            if (msgIdsRecvArray != null && msgIdsRecvArray.length() > 0) {
                for (int i = 0; i < msgIdsRecvArray.length(); i++) {
                    msgIdsRecv.add(msgIdsRecvArray.getLong(i));
                }
            }
            if (CollectionUtils2.isCollectionEmpty(msgIdsSend) && CollectionUtils2.isCollectionEmpty(msgIdsRecv)) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            IMClient.getInstance().queryPersonOpposite(ImParamParser.parseSessionId(params),
                    msgIdsSend,
                    msgIdsRecv);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("queryPersonOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Needs a non-empty mids array and a non-empty sessionType. Ids are read as strings and parsed
     * with Long.parseLong, the channel defaults to 0, and MsgAdditionCallback receives the
     * responder.
     */
    public static void queryMsgAddition(final TargetHolder responder,
                                        final JSONObject params) {
        try {
            final JSONArray mids = params.optJSONArray("mids");
            final String sessionType = params.optString("sessionType");
            final short channelId = (short) params.optInt("channelId",
                    0);
            if (mids == null || mids.length() <= 0 || com.dianping.nvnetwork.CommonUtils2.isEmpty(sessionType)) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            final List<Long> msgIds = new ArrayList<Long>();
            for (int i = 0; i < mids.length(); i++) {
                // Empty strings are skipped, and optString turns a numeric element into its string
                // form, so both "123" and 123 are accepted. A non-numeric string makes parseLong
                // throw NumberFormatException, which the catch answers with -1. If every entry is
                // empty, an empty id list is still queried.
                final String item = mids.optString(i);
                if (!com.dianping.nvnetwork.CommonUtils2.isEmpty(item)) {
                    msgIds.add(Long.parseLong(item));
                }
            }
            ((MessageApi) IMClient.getInstance().getMessageApi()).queryMsgAddition(msgIds,
                    channelId,
                    MessageUtils.pushChatTypeToCategory(sessionType),
                    new MsgAdditionCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("queryMsgAddition exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Same flow as sendGroupMessages but calls queryGroupOpposite with the parsed session and
     * messages.
     */
    public static void queryGroupMessages(final TargetHolder responder,
                                          final JSONObject params) {
        try {
            final JSONArray messages = params.optJSONArray("messages");
            if (messages == null || messages.length() <= 0) {
                responder.onError(10009,
                        "messages param error");
                return;
            }
            IMClient.getInstance().queryGroupOpposite(ImParamParser.parseSessionId(params),
                    ImParamParser.parseMessages(messages));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("queryGroupOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Reads only the session id and answers success once queryPubOpposite returns.
     */
    public static void queryPubMessages(final TargetHolder responder,
                                        final JSONObject params) {
        try {
            IMClient.getInstance().queryPubOpposite(ImParamParser.parseSessionId(params));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("queryPubOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Wraps the single parsed session id in a one-element list for IMClient.readSessions;
     * ReadSessionsCallback receives the responder.
     */
    public static void readSessions(final TargetHolder responder,
                                    final JSONObject params) {
        try {
            SessionId sessionId = ImParamParser.parseSessionId(params);
            BridgeUtils.logImBridgeWarn("ReadSessionJsHandler::innerExe sessionid:" + sessionId);
            IMClient.getInstance().readSessions(CollectionUtils2.toArrayList(sessionId),
                    new ReadSessionsCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("readSessions exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Passes duration to setMaxRecordDuration without conversion; a missing, zero or negative
     * value fails with 10009.
     */
    public static void recordDuration(final TargetHolder responder,
                                      final JSONObject params) {
        try {
            final int duration = params.optInt("duration",
                    0);
            if (duration <= 0) {
                responder.onError(10009,
                        "duration param error");
                return;
            }
            IMClient.getInstance().setMaxRecordDuration(duration);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("recordDuration exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Finds one message by uuid or else by mid, and at least one of them must be given. uuid wins
     * when both are present. Example: uuid "" with mid "42" calls getMessageByMsgId with 42; an
     * empty uuid with mid "0" is rejected.
     */
    public static void getMessageByUuid(final TargetHolder responder,
                                        final JSONObject params) {
        try {
            final String uuid = params.optString("uuid");
            final long mid = com.dianping.nvnetwork.CommonUtils2.parseLongOrZero(params.optString("mid"));
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(uuid) && mid <= 0L) {
                responder.onError(10009,
                        "params error");
                return;
            }
            final GetMessageCallback listener = new GetMessageCallback(responder);
            if (!com.dianping.nvnetwork.CommonUtils2.isEmpty(uuid)) {
                IMClient.getInstance().getMessageByUuid(ImParamParser.parseCategory(params),
                        uuid, listener);
            } else {
                IMClient.getInstance().getMessageByMsgId(ImParamParser.parseCategory(params),
                        mid, listener);
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getMessageByUUID exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Builds optional channel and session-type arrays and a timestamp for IMClient.cleanSessions.
     * A missing or empty array is passed as null rather than as an empty array, and a missing
     * cleanTs becomes 0.
     */
    public static void cleanSessions(final TargetHolder responder,
                                     final JSONObject params) {
        try {
            final JSONArray channels = params.optJSONArray("channelIds");
            final JSONArray stypes = params.optJSONArray("sessionTypes");
            final long timestamp = params.optLong("cleanTs");
            short[] channelIds = null;
            if (channels != null && channels.length() > 0) {
                channelIds = new short[channels.length()];
                for (int i = 0; i < channels.length(); i++) {
                    // Channel values are narrowed to short, so values outside the short range
                    // wrap.
                    channelIds[i] = (short) channels.optInt(i);
                }
            }
            int[] sessionTypes = null;
            if (stypes != null && stypes.length() > 0) {
                sessionTypes = new int[stypes.length()];
                for (int i = 0; i < stypes.length(); i++) {
                    // Session types arrive as strings and are mapped by
                    // ImParamParser.toSessionCategory.
                    sessionTypes[i] = ImParamParser.toSessionCategory(stypes.optString(i));
                }
            }

            IMClient.getInstance().cleanSessions(channelIds, sessionTypes, timestamp,
                    new CleanSessionsCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("cleanSessions exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Looks the message up by uuid in the parsed category. CancelMessageCallback receives the
     * admin flag, chatCallback, the responder and the uuid to act on the result. An empty uuid
     * fails with -1.
     */
    public static void cancelMessage(final JSONObject params,
                                     final TargetHolder responder,
                                     final IMClient.SendMessageCallback chatCallback) {
        try {
            final String msgUuid = params.optString("uuid");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(msgUuid)) {
                BridgeUtils.logImBridgeDebug("CancelMessageJsHandler,msgUuid cannot be null" + msgUuid);
                responder.onError(-1,
                        "msgUuid cannot be null" + msgUuid);
                return;
            }
            // isAdminCancel defaults to false when absent.
            final boolean isAdminCancel = params.optBoolean("isAdminCancel", false);
            BridgeUtils.logImBridgeWarn(
                    "CancelMessageJsHandler::innerExe category:" + ImParamParser.parseCategory(params) + " msgUuid:" + msgUuid + " isCancelledByAdmin:" + isAdminCancel);
            IMClient.getInstance().getMessageByUuid(ImParamParser.parseCategory(params), msgUuid,
                    new CancelMessageCallback(isAdminCancel, chatCallback, responder, msgUuid));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("cancelMessage exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Rejects a negative channel with 10009, then reports isSupportPersonOpposite for that channel
     * under "isSupport". parseChannel runs twice on the same params, once for the check and once
     * for the query.
     */
    public static void isPersonSupported(final TargetHolder responder,
                                         final JSONObject params) {
        try {
            if (ImParamParser.parseChannel(params) < 0) {
                responder.onError(10009,
                        "channel param error");
                return;
            }
            final boolean isSupported = IMClient.getInstance().isSupportPersonOpposite(ImParamParser.parseChannel(params));
            final JSONObject data = new JSONObject();
            data.put("isSupport",
                    isSupported);
            responder.onSuccess(data);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("isSupportPersonOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Same checks and reply shape as isPersonSupported, reporting isSupportGroupOpposite.
     */
    public static void isGroupSupported(final TargetHolder responder,
                                        final JSONObject params) {
        try {
            if (ImParamParser.parseChannel(params) < 0) {
                responder.onError(10009,
                        "channel param error");
                return;
            }
            final boolean isSupported = IMClient.getInstance().isSupportGroupOpposite(ImParamParser.parseChannel(params));
            final JSONObject data = new JSONObject();
            data.put("isSupport",
                    isSupported);
            responder.onSuccess(data);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("isSupportGroupOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Same checks and reply shape as isPersonSupported, reporting isSupportPubOpposite.
     */
    public static void isPubSupported(final TargetHolder responder,
                                      final JSONObject params) {
        try {
            if (ImParamParser.parseChannel(params) < 0) {
                responder.onError(10009,
                        "channel param error");
                return;
            }
            final boolean isSupported = IMClient.getInstance().isSupportPubOpposite(ImParamParser.parseChannel(params));
            final JSONObject data = new JSONObject();
            data.put("isSupport",
                    isSupported);
            responder.onSuccess(data);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("isSupportPubOpposite exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Reports the login manager's current isLogin state under "isLogin"; it only reads state and
     * starts no login.
     */
    public static void isDXSDKLogin(final TargetHolder responder) {
        try {
            final boolean isLogin = IMClient.getInstance().getLoginManager().isLogin();
            final JSONObject data = new JSONObject();
            data.put("isLogin",
                    isLogin);
            responder.onSuccess(data);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("isDXSDKLogin exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Asks GroupAnnouncementManager for group info, and GroupInfoCallback receives the responder.
     * There is no catch here, so a throwable from building the id or from queryGroupInfo reaches
     * the caller instead of the responder.
     */
    public static void queryGroupInfo(final TargetHolder responder,
                                      final JSONObject params) {
        final GroupAnnouncementManager service = ServiceLocator2.getService(GroupAnnouncementManager.class);
        if (service == null) {
            responder.onError(-1,
                    "group service not found.");
            return;
        }
        // The SessionId is built from the gid string with fixed values for the other four
        // arguments, 2 being the third.
        service.queryGroupInfo(SessionId.obtain(com.dianping.nvnetwork.CommonUtils2.parseLongOrZero(params.optString("gid")), 0L,
                2,
                (short) 0, (short) 0),
                new GroupInfoCallback(responder));
    }

    /**
     * Queries group members, either all of them or those with given roles, using the same fixed
     * SessionId built from gid. Like queryGroupInfo it has no catch.
     */
    public static void queryGroupMembers(final TargetHolder responder,
                                         final JSONObject params) {
        final GroupAnnouncementManager service = ServiceLocator2.getService(GroupAnnouncementManager.class);
        if (service == null) {
            responder.onError(-1,
                    "group service not found.");
            return;
        }
        final SessionId sessionId = SessionId.obtain(com.dianping.nvnetwork.CommonUtils2.parseLongOrZero(params.optString("gid")), 0L,
                2,
                (short) 0, (short) 0);
        final JSONArray roles = params.optJSONArray("roles");
        final GroupMembersCallback cb = new GroupMembersCallback(responder);
        // A missing or empty roles array selects queryMembers. Any non-empty array selects
        // queryMembersByRoles, even when every entry is dropped below and the role list ends up
        // empty.
        if (roles == null || roles.length() <= 0) {
            service.queryMembers(sessionId,
                    cb);
        } else {
            final ArrayList roleList = new ArrayList<>(roles.length());
            for (int i = 0; i < roles.length(); i++) {
                final String item = roles.optString(i);
                if (!com.dianping.nvnetwork.CommonUtils2.isEmpty(item)) {
                    roleList.add(item);
                }
            }
            service.queryMembersByRoles(sessionId, roleList,
                    cb);
        }
    }

    /**
     * Writes a line into Logger2 with tag "IMKNB" at the level named by type, or starts a log
     * upload for "upload". An unknown type is logged and still answered with success; only an
     * empty type is an error.
     */
    public static void logProcess(final TargetHolder responder,
                                  final JSONObject params) {
        try {
            final String type = params.optString("type",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(type)) {
                responder.onError(-1,
                        "param error");
                return;
            }
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "debug")) {
                Logger2.debug("IMKNB", params.optString("text",
                        ""));
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "info")) {
                Logger2.info("IMKNB", params.optString("text",
                        ""));
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "warn")) {
                Logger2.warn("IMKNB", params.optString("text",
                        ""));
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "error")) {
                Logger2.error("IMKNB", params.optString("text",
                        ""));
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "upload")) {
                // The upload label joins the login manager's app id and uid with an underscore;
                // app id 12 and uid 345 give "12_345".
                Logger2.uploadLog(LoginManager.getInstance().getAppId() + "_"
                        + String.valueOf(LoginManager.getInstance().getUid()));
            } else {
                BridgeUtils.logImBridgeDebug("not found type:" + type);
            }
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            BridgeUtils.logImBridgeDebug(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("logProcess exception:", t));
            // The error text is t.getMessage(), which is null for a throwable created without a
            // message.
            responder.onError(-1,
                    t.getMessage());
        }
    }

    /**
     * Handles report events, with type and subType both required. Only type "magic" reports
     * anything: it sends the key/value pairs from "data" to ElephantReporter under subType. Other
     * types, and a magic request without a data array, still answer success.
     */
    public static void reportProcess(final TargetHolder responder,
                                     final JSONObject params) {
        try {
            final String type = params.optString("type",
                    "");
            final String subType = params.optString("subType",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(type) || com.dianping.nvnetwork.CommonUtils2.isEmpty(subType)) {
                responder.onError(-1,
                        "param error");
                return;
            }
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "magic")) {
                final JSONArray data = params.optJSONArray("data");
                if (data != null) {
                    final HashMap<String, Object> reportData = new HashMap<String, Object>();
                    for (int i = 0; i < data.length(); i++) {
                        final JSONObject item = data.optJSONObject(i);
                        // Entries that are not objects are skipped. Keys and values are read as
                        // strings with "" for missing fields, and a repeated key keeps the last
                        // value because HashMap.put replaces it. Example:
                        // [{key:a,value:1},{key:a,value:2}] reports a=2.
                        if (item != null) {
                            final String key = item.optString("key");
                            final String value = item.optString("value");
                            reportData.put(key,
                                    value);
                        }
                    }
                    ElephantReporter.reportData(subType,
                            reportData);
                }
            } else {
                BridgeUtils.logImBridgeDebug("not found type:" + type);
            }
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            BridgeUtils.logImBridgeDebug(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("reportProcess exception:", t));
            responder.onError(-1,
                    t.getMessage());
        }
    }

    /**
     * Dispatches "log", "report", "config" and "cat" events: the request's "type" picks the
     * handler, and its "data" object becomes that handler's params.
     */
    public static void openDXSDKEvent(final TargetHolder responder,
                                      final JSONObject params) {
        try {
            final String whichProcess = params.optString("type",
                    "");
            final JSONObject processParams = params.optJSONObject("data");
            // data must be a JSON object; any other value, or none, fails before dispatch.
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(whichProcess) || processParams == null) {
                responder.onError(-1,
                        "param error");
                return;
            }
            // Each sub-process answers the responder itself. This method only answers an unknown
            // type or its own exception.
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(whichProcess, "log")) {
                logProcess(responder,
                        processParams);
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(whichProcess, "report")) {
                reportProcess(responder,
                        processParams);
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(whichProcess, "config")) {
                configProcess(responder,
                        processParams);
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(whichProcess, "cat")) {
                catProcess(responder,
                        processParams);
            } else {
                BridgeUtils.logImBridgeDebug("not found type:" + whichProcess);
                responder.onError(-1,
                        "param error");
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("openDXSDKEvent exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Builds a CatData record and passes it to the monitor service from ServiceLocator2. Only url
     * is required; code, requestSize, responseSize, time and tunnel default to 0 and extra
     * defaults to "".
     */
    public static void catProcess(final TargetHolder responder,
                                  final JSONObject params) {
        try {
            final String url = params.optString("url",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(url)) {
                responder.onError(-1,
                        "param error");
                return;
            }
            final CatData catMessage = new CatData();
            catMessage.url = url;
            catMessage.code = params.optInt("code",
                    0);
            catMessage.requestSize = params.optInt("requestSize",
                    0);
            catMessage.responseSize = params.optInt("responseSize",
                    0);
            catMessage.time = params.optLong("time",
                    0L);
            catMessage.extra = params.optString("extra",
                    "");
            catMessage.tunnel = params.optInt("tunnel",
                    0);
            ServiceLocator2.getMonitorService().reportCatEvent(catMessage);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            BridgeUtils.logImBridgeDebug(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("catProcess exception:", t));
            responder.onError(-1,
                    t.getMessage());
        }
    }

    /**
     * Reads or writes one configuration value. localGet and localSet use ElephantSharedPreference,
     * onlineGet reads HornConfigManager, and each replies with the value under "value". type and
     * key are required, and an unknown type fails with -1.
     */
    public static void configProcess(final TargetHolder responder,
                                     final JSONObject params) {
        try {
            final String type = params.optString("type",
                    "");
            final String key = params.optString("key",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(type) || com.dianping.nvnetwork.CommonUtils2.isEmpty(key)) {
                responder.onError(-1,
                        "param error");
                return;
            }
            if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "localGet")) {
                final JSONObject data = new JSONObject();
                // A key with no stored value answers "" through the getString default.
                data.put("value",
                        ElephantSharedPreference.getInstance().getString(key,
                                ""));
                responder.onSuccess(data);
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "localSet")) {
                final String value = params.optString("value",
                        "");
                // The stored value is echoed back, and a missing value field stores "".
                ElephantSharedPreference.getInstance().put(key,
                        value);
                final JSONObject data = new JSONObject();
                data.put("value",
                        value);
                responder.onSuccess(data);
            } else if (com.dianping.nvnetwork.CommonUtils2.contentEquals(type, "onlineGet")) {
                final JSONObject data = new JSONObject();
                // JSONObject.put removes the key when the value is null, so if getConfigValue
                // returns null the reply is an empty object rather than one holding "value".
                data.put("value",
                        HornConfigManager.getInstance().getConfigValue(key));
                responder.onSuccess(data);
            } else {
                BridgeUtils.logImBridgeDebug("not found type:" + type);
                responder.onError(-1,
                        "param error");
            }
        } catch (Throwable t) {
            BridgeUtils.logImBridgeDebug(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("configProcess exception:", t));
            responder.onError(-1,
                    t.getMessage());
        }
    }

    /**
     * Calls leaveSession on the parsed session and answers success once it returns.
     */
    public static void leaveSession(final TargetHolder responder,
                                    final JSONObject params) {
        try {
            IMClient.getInstance().leaveSession(ImParamParser.parseSessionId(params));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("leaveSession exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Counterpart of leaveSession: calls joinSession on the parsed session and answers success
     * once it returns.
     */
    public static void enterSession(final TargetHolder responder,
                                    final JSONObject params) {
        try {
            IMClient.getInstance().joinSession(ImParamParser.parseSessionId(params));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("enterSession exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Resolves each entry of "uris" to a local file path with FileUtils.getPathFromUri and the SDK
     * context, and replies with a "paths" array of {uri, path} objects. A missing or empty array
     * fails with 10011. Empty entries are skipped, so the result can be shorter than the input and
     * must be matched by its uri field, not by position.
     */
    public static void uriToMediaPath(final TargetHolder responder,
                                      final JSONObject params) {
        try {
            final JSONArray uris = params.optJSONArray("uris");
            if (uris == null || uris.length() <= 0) {
                responder.onError(10011,
                        "uris param error");
                return;
            }
            final JSONArray paths = new JSONArray();
            for (int i = 0; i < uris.length(); i++) {
                String uri = uris.getString(i);
                if (!com.dianping.nvnetwork.CommonUtils2.isEmpty(uri)) {
                    // Strip the knb-media wrapper and keep the embedded uri
                    final int pos = uri.indexOf("knb-media://client?url=");
                    if (pos >= 0) {
                        uri = uri.substring(pos + "knb-media://client?url=".length());
                    }
                }
                if (!com.dianping.nvnetwork.CommonUtils2.isEmpty(uri)) {
                    final Uri uriInfo = Uri.parse(uri);
                    final JSONObject data = new JSONObject();
                    // The reply echoes the uri exactly as received, prefix included, so the caller
                    // can match each entry to its own input.
                    data.put("uri",
                            uris.getString(i));
                    data.put("path",
                            (uriInfo == null) ? "" : FileUtils.getPathFromUri(SdkConfig.getInstance().getContext(), uriInfo));
                    paths.put(data);
                }
            }
            final JSONObject data = new JSONObject();
            data.put("paths",
                    paths);
            responder.onSuccess(data);
        } catch (Throwable t) {
            com.bumptech.glide.AppHelpers.exception("UriToMediaPath::exception info: ", t);
            responder.onError(-1,
                    "UriToMediaPath::exception info: " + t.getMessage());
        }
    }

    /**
     * Parses a message and looks it up by its uuid and category. InsertLocalMessageCallback
     * receives the parsed message, the notified flag and the responder, and it acts on the lookup
     * result.
     */
    public static void insertLocalMessage(final TargetHolder responder,
                                          final JSONObject params) {
        try {
            // optBoolean without a fallback gives false when notified is missing.
            final boolean notified = params.optBoolean("notified");
            final Message2 message = ImParamParser.parseMessage(params);
            if (message == null) {
                responder.onError(10009,
                        "cannot obtain IMMessage from json.");
                return;
            }
            BridgeUtils.logImBridgeWarn("InsertLocalMsgJsHandler::innerExe message:" + message);
            IMClient.getInstance().getMessageByUuid(message.getCategory(),
                    message.getMsgUuid(), new InsertLocalMessageCallback(message, notified, responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("insertLocalMessage exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Parses a message and passes it to IMClient.deleteLocalMessage, with
     * DeleteLocalMessageCallback holding the responder; only the fields from keyParamToString are
     * logged.
     */
    public static void deleteLocalMessage(final TargetHolder responder,
                                          final JSONObject params) {
        try {
            final Message2 message = ImParamParser.parseMessage(params);
            if (message == null) {
                responder.onError(10009,
                        "cannot obtain IMMessage from json.");
                return;
            }
            BridgeUtils.logImBridgeWarn("DeleteLocalMsgJsHandler::innerExe message:" + message.keyParamToString());
            IMClient.getInstance().deleteLocalMessage(message, new DeleteLocalMessageCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("deleteLocalMessage exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Requires a parsed message with a non-empty uuid before calling IMClient.updateLocalMessage;
     * deleteLocalMessage checks only that parsing succeeded.
     */
    public static void updateLocalMessage(final TargetHolder responder,
                                          final JSONObject params) {
        try {
            final Message2 message = ImParamParser.parseMessage(params);
            if (message == null || com.dianping.nvnetwork.CommonUtils2.isEmpty(message.getMsgUuid())) {
                responder.onError(10009,
                        "cannot obtain IMMessage from json.");
                return;
            }
            BridgeUtils.logImBridgeWarn("UpdateLocalMsgJsHandler::innerExe message:" + message);
            IMClient.getInstance().updateLocalMessage(message,
                    new UpdateLocalMessageCallback(responder));
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("updateLocalMessage exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Sets the login manager's background-login flag from "allow", which is false when absent, and
     * answers success.
     */
    public static void setAllowBackgroundLogin(final TargetHolder responder,
                                               final JSONObject params) {
        try {
            IMClient.getInstance().getLoginManager().setAllowBackgroundLogin(params.optBoolean("allow",
                    false));
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("setAllowBackgroundLogin exception:",
                    t), "exception:", t, new Object[0]));
        }
    }

    /**
     * Starts playback of a voice message, and uuid and path are both required, each checked with
     * TextUtils.isEmpty. Playback events go to playListener, while the responder is answered as
     * soon as playVoiceMail returns.
     */
    public static void playVoice(final JSONObject params,
                                 final TargetHolder responder,
                                 final VoicemailPayload playListener) {
        try {
            final String msgUuid = params.optString("uuid",
                    "");
            if (TextUtils.isEmpty(msgUuid)) {
                responder.onError(10009,
                        "msgUuid param error");
                return;
            }
            final String path = params.optString("path",
                    "");
            if (TextUtils.isEmpty(path)) {
                responder.onError(10009,
                        "path param error");
                return;
            }
            BridgeUtils.logImBridgeWarn("PlayVoiceJsHandler::innerExe msgUuid:" + msgUuid + " path:" + path);
            IMClient.getInstance().playVoiceMail(msgUuid,
                    path,
                    playListener);
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("playVoice exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Starts recording with recordListener as its listener. A nonzero result from startRecordVoice
     * is passed to onError unchanged with an empty message, and zero answers success.
     */
    public static void startAudioRecord(final TargetHolder responder,
                                        final VoicemailRecord recordListener) {
        try {
            BridgeUtils.logImBridgeWarn("StartRecordVoiceJsHandler::innerExe");
            final int ret = IMClient.getInstance().startRecordVoice(recordListener);
            if (ret != 0) {
                responder.onError(ret,
                        "");
            } else {
                responder.onSuccess(new JSONObject());
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("startAudioRecord exception:",
                    t), "exception:", t, new Object[0]));
        }
    }


    /**
     * Ends the current recording, cancelling it when isCancel is true (false by default); the
     * responder is answered with success after either branch returns.
     */
    public static void stopAudioRecord(final JSONObject params,
                                       final TargetHolder responder,
                                       final VoicemailRecord recordListener) {
        try {
            BridgeUtils.logImBridgeWarn("StopRecordVoiceJsHandler::innerExe");
            // A cancel calls onSuccess itself with zero values and a null path, so the listener
            // sees the recording end on this path too. A normal stop leaves the end notification
            // to the recorder.
            if (params.optBoolean("isCancel", false)) {
                IMClient.getInstance().cancelRecordVoice();
                recordListener.onSuccess(0L,
                        0L,
                        null);
            } else {
                IMClient.getInstance().stopRecordVoice();
            }
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            // The error text here is built from the throwable's toString rather than through
            // logAndLabel.
            responder.onError(-1,
                    "exception:" + t);
        }
    }

    /**
     * Stops voice playback and answers success once stopPlayVoice returns.
     */
    public static void stopPlayVoice(final TargetHolder responder) {
        try {
            BridgeUtils.logImBridgeWarn("StopPlayVoiceJsHandler::innerExe");
            IMClient.getInstance().stopPlayVoice();
            responder.onSuccess(new JSONObject());
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("stopPlayVoice exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Queues a download into an SDK media folder. With a nonzero downloadType the folder comes
     * from ImParamParser.toMessageType; with 0 the "body" field must parse as a MediaMessage,
     * whose msgType picks the folder and the file type. In both cases the target file is named
     * from the url and must resolve inside that folder, or the request fails with 10009.
     */
    public static void addDownload(final TargetHolder responder,
                                   final JSONObject params) {
        try {
            final String url = params.optString("url",
                    "");
            if (com.dianping.nvnetwork.CommonUtils2.isEmpty(url)) {
                responder.onError(10009,
                        "url param error");
                return;
            }
            final int downloadType = params.optInt("downloadType",
                    0);
            if (downloadType != 0) {
                // The mapped message type is used only to choose the media folder; addDownload
                // receives the raw downloadType.
                final int messageType = ImParamParser.toMessageType(downloadType);
                final String mediaFolder = IMClient.getInstance().getMediaFolder(messageType);
                // The local file name comes from FileUtils.getFileNameFromUrl, so two urls that
                // yield the same name map to the same local path.
                final String localPath = FileUtils.joinPath(mediaFolder,
                        FileUtils.getFileNameFromUrl(url));
                // A name that resolves outside the folder, such as one containing "..", is refused
                // here before any download is queued.
                if (!isInsideFolder(mediaFolder, localPath)) {
                    responder.onError(10009,
                            "url param error");
                    return;
                }
                BridgeUtils.logImBridgeWarn("AddDownloadJsHandler::innerExe url:" + url + " localPath:" + localPath + " fileType:" + downloadType);
                IMClient.getInstance().addDownload(downloadType,
                        url, localPath);
                responder.onSuccess(new JSONObject());
            } else {
                final ChatMessage2 message = ImParamParser.parseMessage(params.optJSONObject("body"));
                // instanceof is false for null too, so a null message from parseMessage also fails
                // here with 10009.
                if (!(message instanceof MediaMessage)) {
                    responder.onError(10009,
                            "cannot obtain IMMessage from json.");
                    return;
                }
                final int messageType = message.getMsgType();
                // The file type for addMessageDownload comes from ImParamParser.toFileType of the
                // message type, not from downloadType, which is 0 on this path.
                final int fileType = ImParamParser.toFileType(message.getMsgType());
                final String mediaFolder = IMClient.getInstance().getMediaFolder(messageType);
                final String localPath = FileUtils.joinPath(mediaFolder,
                        FileUtils.getFileNameFromUrl(url));
                if (!isInsideFolder(mediaFolder, localPath)) {
                    responder.onError(10009,
                            "url param error");
                    return;
                }
                BridgeUtils.logImBridgeWarn("AddDownloadJsHandler::innerExe url:" + url + " localPath:" + localPath + " fileType:" + fileType +
                        " message:" + message.keyParamToString());
                IMClient.getInstance().addMessageDownload((MediaMessage) message,
                        url, localPath,
                        fileType);
                responder.onSuccess(new JSONObject());
            }
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("addDownload exception:", t),
                    "exception:", t, new Object[0]));
        }
    }

    /**
     * Checks that path lies inside folder by comparing canonical paths, which resolve "." and ".."
     * segments. An IOException from getCanonicalPath propagates to addDownload's catch, which
     * answers -1.
     */
    private static boolean isInsideFolder(final String folder, final String path) throws IOException {
        // A null folder is treated as "", which File resolves to the current working directory.
        final String base = new File(folder == null ? "" : folder).getCanonicalPath();
        final String target = new File(path).getCanonicalPath();
        // A separator is appended to the base so that a sibling folder sharing the prefix does not
        // match. With base "/data/media", "/data/media2/a" fails while "/data/media/a" passes, and
        // "/data/media/../x" canonicalises to "/data/x" and fails. A path equal to the folder
        // itself also fails, since it lacks the trailing separator.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Reads the current recording amplitude from IMClient, casts it to int, and replies with it
     * under "amplitude".
     */
    public static void recordAmplitude(final TargetHolder responder) {
        try {
            final int amplitude = (int) IMClient.getInstance().getRecordAmplitude();
            final JSONObject amplitudeRes = new JSONObject();
            amplitudeRes.put("amplitude",
                    amplitude);
            responder.onSuccess(amplitudeRes);
        } catch (Throwable t) {
            responder.onError(-1, androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.logAndLabel(android.support.v4.media.session.ErrorTextSteps.withErrorMessage("recordAmplitude exception:",
                    t), "exception:", t, new Object[0]));
        }
    }
}
