/*
 * Receives data-SDK callbacks for incoming data messages, cleared records and send results. Each
 * incoming data message is either handled locally or forwarded to the controller. Type 152 carries
 * session commands: delete, clean all, or update session extras. Type 113 carries server
 * instructions such as wiping all local data. Messages handled locally are deleted from the SDK
 * store. The rest are forwarded in one batch as removed-message notifications. Send results for
 * data messages and records both go to the controller's handleSendResult. The controller is
 * fetched lazily from the message manager on first use.
 */
package com.sankuai.xm.im.message.data;

import android.util.Base64;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.DataSdkHolder;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.bean.DbMessageRecord;
import com.sankuai.xm.coredata.processor.DataMessageProcessor;
import com.sankuai.xm.file.proxy.FileProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataMsgHandler extends BaseService
        implements DataMessageProcessor.DataListener, DataMessageProcessor.RecordListener {
    /**
     * Starts null and is filled in by getController on first use.
     */
    public DataMsgController controller;

    @Override
    public void onDataMessagesReceived(ArrayList<DataMessage> result, boolean control) {
        if (CollectionUtils2.isCollectionEmpty(result)) {
            return;
        }
        // Collects the messages that were not handled locally; these are forwarded together after
        // the loop.
        ArrayList<DataMessage> not_save = new ArrayList<>();
        for (DataMessage dataMessage : result) {
            boolean notSave = false;
            // A null entry is marked handled so it is not forwarded. Deleting it from the SDK is
            // skipped, because that happens only in the non-null branch.
            if (dataMessage == null) {
                notSave = true;
            } else {
                int msgId = dataMessage.getType();
                switch (msgId) {
                    case 152:
                        if (dataMessage.getType() == 152) {
                            String action = null;
                            JSONObject data = null;
                            try {
                                // The payload is decoded with the platform default charset. If the
                                // JSON fails to parse, data stays null, no branch runs, and the
                                // message is forwarded as unhandled.
                                String value = new String(dataMessage.getData());
                                data = new JSONObject(value);
                                action = data.optString("action");
                            } catch (JSONException e) {
                                AppHelpers.exception(e);
                            }
                            if (data != null) {

                                // imchat or pubchat deletes specific sessions. The message counts
                                // as handled even when its chat array is missing or empty.
                                if (com.dianping.nvnetwork.NVUtils.equalsEither(action, "imchat", "pubchat")) {
                                    // 删除用户会话
                                    notSave = true;
                                    JSONArray deletedSession = data.optJSONArray("chat");
                                    long delTs = data.optLong("delTs");

                                    if (deletedSession != null && deletedSession.length() > 0) {
                                        Map<SessionId, Long[]> sessions = new HashMap<>();
                                        for (int i = 0; i < deletedSession.length(); i++) {
                                            JSONObject item = deletedSession.optJSONObject(i);
                                            if (item != null) {
                                                // imchat maps to category 1 and pubchat to category
                                                // 2.
                                                int category =
                                                        com.dianping.nvnetwork.NVUtils.isEqual(action, "imchat") ? 1 : 2;
                                                SessionId sessionId = MessageUtils.sessionIdFromApiJson(category, item);
                                                // Items whose session id cannot be built are
                                                // skipped. A repeated session keeps the last item's
                                                // values. For example, with delTs 200, an item with
                                                // mid 100 maps its session to [100, 200].
                                                if (sessionId != null) {
                                                    long msgId1 = item.optLong("mid");
                                                    Long[] items = new Long[]{msgId1, delTs};
                                                    sessions.put(sessionId, items);
                                                }
                                            }
                                        }
                                        // Called whenever the array is non-empty, even if every
                                        // item was skipped and the map is empty.
                                        IMClient.getInstance().getSessionManager().deleteSessions(sessions);
                                    }
                                } else if (com.dianping.nvnetwork.NVUtils.equalsEither(action, "pubChatAll", "imChatAll")) {
                                    // 服务端清理用户所有会话
                                    notSave = true;
                                    AppHelpers.info("DataMsgHandler::clean sessions, data=%s", data);

                                    JSONArray channelsJson = data
                                            .optJSONArray("channels");
                                    // Without a non-empty channels array, nothing is cleaned and
                                    // only a warning is logged, yet the message is still treated
                                    // as handled.
                                    if (channelsJson != null && channelsJson.length() > 0) {
                                        long cleanTs = data.optLong("cleanTs");
                                        short[] channels = new short[channelsJson.length()];
                                        for (int i = 0; i < channelsJson.length(); i++) {
                                            // Non-numeric entries become channel 0, because optInt
                                            // defaults to 0.
                                            channels[i] = (short) channelsJson.optInt(i);
                                        }

                                        // imChatAll cleans every category of services 1 and 2.
                                        // pubChatAll cleans the categories of service 3.
                                        int[] categories = CollectionUtils2.toIntArray(
                                                com.dianping.nvnetwork.NVUtils.isEqual(action, "imChatAll") ?
                                                        MessageUtils.getAllCategoryOfService(1, 2) :
                                                        MessageUtils.getAllCategoryOfService(3));

                                        IMClient.getInstance().getSessionManager().cleanSessions(channels, categories,
                                                cleanTs, true, null);
                                    } else {
                                        AppHelpers.warn("DataMsgHandler::del %s is not valid", action);
                                    }
                                } else if (com.dianping.nvnetwork.NVUtils.equalsEither(action, "imExt", "pubExt")) {
                                    notSave = true;
                                    JSONArray extJsonArray = data.optJSONArray("chat");
                                    if (extJsonArray != null && extJsonArray.length() > 0) {
                                        Map<SessionId, Object> exts = new HashMap<>();
                                        int category =
                                                com.dianping.nvnetwork.NVUtils.isEqual(action, "imExt") ? 1 : 2;
                                        for (int i = 0; i < extJsonArray.length(); i++) {
                                            JSONObject item = extJsonArray.optJSONObject(i);
                                            if (item != null) {
                                                SessionId sessionId = MessageUtils.sessionIdFromApiJson(category, item);
                                                try {
                                                    JSONObject extJson = new JSONObject();
                                                    // An ext string that is not a valid JSON object
                                                    // throws JSONException, and that item is skipped
                                                    // entirely. A missing or empty ext stores only
                                                    // extTs.
                                                    String extData = item.optString("ext");
                                                    if (!com.dianping.nvnetwork.NVUtils.isEmpty(extData)) {
                                                        extJson.put("ext", new JSONObject(extData));
                                                    }
                                                    // 存储服务器时间ts
                                                    extJson.put("extTs", item.optLong("extTs"));
                                                    exts.put(sessionId, extJson);
                                                } catch (JSONException ignored) {
                                                }
                                            }
                                        }

                                        // Session extras are updated only if at least one item
                                        // produced an entry.
                                        if (!exts.isEmpty()) {
                                            AppHelpers.debug("tags query from data sdk");
                                            IMClient.getInstance().getSessionManager().updateSessionExts(exts);
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Type 113 payloads are Base64 text that wraps JSON. If parsing fails, insType
                    // stays -1, the default case runs, and the message is forwarded. A Base64
                    // decoding error is an IllegalArgumentException, which this catch does not
                    // handle.
                    case 113:
                        if (dataMessage.getType() == 113) {
                            int insType = -1;
                            try {
                                byte[] data = dataMessage.getData();
                                data = Base64.decode(data, Base64.NO_WRAP);
                                String value = new String(data);
                                JSONObject json = new JSONObject(value);
                                insType = json.optInt("insType");
                            } catch (JSONException e) {
                                AppHelpers.exception(e);
                            }
                            switch (insType) {
                                case 1:
                                    notSave = true;
                                    AppHelpers.info("DataMsgHandler::cleanByServer, start, uid = "
                                            + IMClient.getInstance().getCurrentUid());
                                    // insType 1 wipes all local data. CleanByServerHandler logs
                                    // the finish and notifies the session manager and the client.
                                    DBManager.getInstance().cleanAllData(new CleanByServerHandler());
                                    break;

                                case 5:
                                    notSave = true;
                                    // 仅获取文件代理实例，本地无其他处理
                                    FileProxy.getInstance();
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;

                    default:
                        // Any other type is not handled here and is forwarded to the controller.
                        notSave = false;
                        break;
                }

                // Handled messages are removed from the SDK store, unless the SDK has already been
                // released.
                if (notSave && !DataSdkHolder.getSdk().isReleased()) {
                    DataSdkHolder.getSdk().deleteMessage(dataMessage);
                }
            }

            if (!notSave) {
                not_save.add(dataMessage);
            }
        }

        if (not_save.size() > 0) {
            // Only the unhandled messages are forwarded, each dispatched separately with the
            // batch's control flag.
            getController().notifyMessagesRemoved(not_save, control);
        }
    }

    @Override
    public void onRecordsReceived(ArrayList<DbMessageRecord> result) {
        if (CollectionUtils2.isCollectionEmpty(result)) {
            return;
        }
        // Records are passed straight to the controller, which dispatches one clear notification
        // per record.
        getController().notifyMessagesCleared(result);
    }

    @Override
    public void onDataMessageSendResult(int resultCode, DataMessage dataMessage) {
        // Data-message and record send results both resolve their pending callback by uuid.
        DataMsgController controller = getController();
        String uuid = dataMessage.getMsgUuid();
        controller.handleSendResult(resultCode, dataMessage.getMsgId(), dataMessage.getCts(), uuid);
    }

    @Override
    public void onRecordSendResult(int resultCode, DbMessageRecord record) {
        DataMsgController controller = getController();
        String uuid = record.getMsgUuid();
        controller.handleSendResult(resultCode, record.getMsgId(), record.getCts(), uuid);
    }

    @Override
    public void onDestroy() {
        // Unregisters from both SDK listener lists so no callbacks arrive after the service is
        // destroyed.
        DataSdkHolder.getSdk().removeDataListener(this);
        DataSdkHolder.getSdk().removeRecordListener(this);
    }

    public DataMsgController getController() {
        // Looked up once, then cached for later calls.
        if (controller == null) {
            controller = IMClient.getInstance().getMessageManager().getDataMsgController();
        }
        return controller;
    }
}
