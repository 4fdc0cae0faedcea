/*
 * Renders general messages through per-type handlers held in a TurboRegistry. The message's
 * numeric type selects the handler, which creates and binds the row view. A type with no
 * registered handler maps to view type -1 and is shown as a hidden view.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.component.list.turbo.TurboRegistry;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.MessageHandler;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;

import java.util.HashSet;
import java.util.Set;

public class CbIMGeneralMsgAdapter extends BaseMsgAdapter implements IGeneralMsgAdapter {
    public final TurboRegistry turboAdapter;

    public CbIMGeneralMsgAdapter(Context context) {
        super();
        turboAdapter = new TurboRegistry(context);
    }

    /**
     * Passes teardown on to the registry's handlers.
     */
    public final void destroyHandlers() {
        if (turboAdapter != null) {
            turboAdapter.destroyHandlers();
        }
    }

    @Override
    public final void bindView(View convertView, ChatMessage<GeneralMessage> message) {
        // The handler is looked up by the same view type that getViewType computes, so a message
        // whose view type finds no handler is hidden rather than bound.
        int viewType = getViewType(message.getMessage());
        MessageHandler handler = turboAdapter.getHandler(viewType);
        if (handler != null) {
            handler.bindView(convertView, message);
        } else {
            convertView.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getViewType(GeneralMessage customMessage) {
        // Example: a message of type 5 yields 5 only if the registry has a handler for 5,
        // otherwise -1; a null message also yields -1.
        if (customMessage == null) {
            return -1;
        }
        int type = customMessage.getType();
        if (turboAdapter.hasHandler(type)) {
            return type;
        } else {
            return -1;
        }
    }

    @NonNull
    @Override
    public final View createView(Context context, ChatMessage<GeneralMessage> message, ViewGroup parent) {
        int viewType = getViewType(message.getMessage());
        MessageHandler handler = turboAdapter.getHandler(viewType);
        if (handler != null) {
            return handler.createView(context, parent);
        }
        // A hidden placeholder View is returned so this method never returns null.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final Set<Integer> getViewTypes() {
        // Builds a new set from the registry's keys on each call.
        Set<Integer> viewTypes = new HashSet<>();
        for (int i : turboAdapter.getHandlerKeys()) {
            viewTypes.add(i);
        }
        return viewTypes;
    }
}
