/*
 * Keeps one untyped store whose kind the constructor picks, with three groups of methods over it.
 * The no-argument constructor makes an id list for addId, removeLast and getIds. The Context
 * constructor makes a handler table keyed by view type for getHandler, hasHandler, getHandlerKeys
 * and destroyHandlers. The int constructor leaves store null for getUuid to fill. Each method
 * casts store to its own group's type, so it only works on an instance built for that group.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.AfterSaleCardHandler;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.MessageHandler;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.NotificationCardMessageHandler;
import com.meituan.uuid.GetUUID;

import java.util.ArrayList;

public final class TurboRegistry {
    /**
     * Built with the int constructor on the first getInstance call, so its store starts null as
     * getUuid expects.
     */
    public static TurboRegistry instance;
    // Depending on the constructor: a list of ids, a SparseArray of handlers, or the cached UUID.
    public Object store;

    public static TurboRegistry getInstance() {
        return instance == null ? (instance = new TurboRegistry(0)) : instance;
    }

    public TurboRegistry() {
        store = new ArrayList<String>();
    }

    public TurboRegistry(Context context) {
        SparseArray handlers = new SparseArray();
        store = handlers;
        handlers.put(1001, new AfterSaleCardHandler(context));
        handlers.put(1002, new NotificationCardMessageHandler(context));
    }

    public TurboRegistry(int unused) {
    }

    public void removeLast() {
        final ArrayList<String> list = (ArrayList<String>) store;
        // Throws IndexOutOfBoundsException when the list is empty.
        list.remove(list.size() - 1);
    }

    public void addId(int id) {
        final ArrayList<String> list = (ArrayList<String>) store;
        list.add(String.valueOf(id));
    }

    public MessageHandler getHandler(int viewType) {
        return (MessageHandler) ((SparseArray) store).get(viewType);
    }

    public ArrayList getIds() {
        return (ArrayList) store;
    }

    public int[] getHandlerKeys() {
        final SparseArray handlers = (SparseArray) store;
        final int size = handlers.size();
        final int[] keys = new int[size];
        for (int i = 0; i < size; i++) {
            // SparseArray keeps keys sorted, so a Context-built registry returns {1001, 1002}.
            keys[i] = handlers.keyAt(i);
        }
        return keys;
    }

    public String getUuid() {
        // A null or empty store triggers a fresh lookup whose result is kept, so later calls skip
        // the lookup unless it came back empty.
        if (!TextUtils.isEmpty((String) store)) {
            return (String) store;
        }
        final String uuid = GetUUID.getInstance().getUUID(PushLogger.getContext());
        store = uuid;

        return uuid;
    }

    public boolean hasHandler(int viewType) {
        return ((SparseArray) store).get(viewType) != null;
    }

    public void destroyHandlers() {
        final SparseArray handlers = (SparseArray) store;
        for (int i = 0; i < handlers.size(); i++) {
            final MessageHandler handler = (MessageHandler) handlers.valueAt(i);
            if (handler != null) {
                handler.onDestroy();
            }
        }
        // After clearing, getHandler returns null and hasHandler false for every view type.
        handlers.clear();
    }

}
