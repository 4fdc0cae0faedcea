/*
 * Turns content-change callbacks into Handler messages, copying the type_notify query parameter of
 * the changed URI into the message bundle. Passing the handler to the superclass lets callbacks
 * arrive on that handler's thread.
 */
package com.meituan.passport.process;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

public final class UserChangeObserver extends ContentObserver {
    public final Handler handler;

    public UserChangeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public final void onChange(boolean selfChange, @Nullable Uri uri) {
        Message message = new Message();

        // With a null URI the message is sent with no data bundle set.
        if (uri != null) {
            String notification = uri.getQueryParameter("type_notify");
            Bundle bundle = new Bundle();
            bundle.putString("type_notify", notification);
            message.setData(bundle);
        }

        this.handler.sendMessage(message);
    }
}
