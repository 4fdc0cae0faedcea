package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.util.PushExecutors;

/**
 * Registers a third-party channel's token with the push server: ThirdPartyTokenBinder binds it to
 * the push token, and stores the pair once the server accepted it.
 */
public final class PushRegistrar {

    private PushRegistrar() {
    }

    /**
     * Keeps the channel's token and binds it unless this token and the current push token were
     * bound already.
     */
    public static void registerToken(ContextWrapper context, int channel, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushTokenHelper.putPushToken(channel, context, token);
        PushPreferences preferences = PushPreferences.getInstance(context);
        String pushToken = PushSdkInfo.getPushToken(context);
        if (token.equals(preferences.getString("remotethirdtoken", ""))
                && pushToken.equals(preferences.getString("remotepushtoken", ""))) {
            return;
        }
        PushExecutors.getInstance().execute(new ThirdPartyTokenBinder(channel, token, context, pushToken));
    }

    /** Forgets the bound pair, so that the next token received is bound again. */
    public static void resetRegistration(Context context) {
        PushPreferences preferences = PushPreferences.getInstance(context);
        preferences.putString("remotepushtoken", "");
        preferences.putString("remotethirdtoken", "");
    }
}
