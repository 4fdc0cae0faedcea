package com.dianping.dataservice.mapi.interceptors;

import com.dianping.model.SimpleMsg;
import com.dianping.sdk.pike.PikeBaseClient;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.message.PikeCommand;
import com.dianping.sdk.pike.packet.PikeRequestPacket;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.im.vcard.db.VCardDBManager;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.util.ArrayList;

/**
 * taskType selects the work: 0 passes a SimpleMsg to a DispatchHub handler, 1 sends a PikeCommand
 * as a request packet, and any other value deletes VCards.
 */
public final class ActionTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public ActionTask(Object target, Object payload, int type) {
        this.taskType = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ((DispatchHub) target).msgHandler.handle((SimpleMsg) payload);
                break;
            case 1:
                PikeRequestPacket packet = new PikeRequestPacket();
                PikeBaseClient client = (PikeClient) target;
                // The session id is read when the task runs, not when it was built.
                packet.sessionId = client.sessionManager.getSessionId();
                PikeCommand message = (PikeCommand) payload;
                packet.command = message.getCommand();
                packet.payload = message.getBody();
                client.packetSender.send(message.getTopic(), packet);
                break;
            default:
                VCardDBManager manager = (VCardDBManager) target;
                SysDBDatabase database = (SysDBDatabase) manager.dbHelper.getWritableDatabase();
                try {
                    database.beginTransaction();
                    for (VCard card : (ArrayList<VCard>) payload) {
                        // One delete per card, matched on info_id and type, all inside a single
                        // transaction.
                        String[] whereArgs = new String[2];
                        whereArgs[0] = String.valueOf(card.getInfoId());
                        whereArgs[1] = String.valueOf(card.getType());
                        database.deleteRows("vcard", "info_id=? AND type=?", whereArgs);
                    }
                    database.setTransactionSuccessful();
                    // Cache entries are dropped only after the deletes were marked successful. An
                    // exception during the deletes leaves the cache untouched.
                    synchronized (manager.lock) {
                        for (VCard card : (ArrayList<VCard>) payload) {
                            manager.cache.remove(VCardDBManager.buildKey(card.getType(), card.getInfoId()));
                        }
                    }
                } catch (Exception e) {
                    Statistics2.error("imui", "VCardDBProxy::delete", e);
                } finally {
                    // The transaction is ended only if the database is still open and inside a
                    // transaction.
                    if (database.isOpen() && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                break;
        }
    }
}
