/*
 * Hands out the app instance id from FirebaseAnalyticsUtil as a token, cached in one shared
 * instance built by a nested holder class. getToken answers at once from a non-empty cached value;
 * otherwise it fetches, stores the result, then calls back, so calls made before a fetch completes
 * each start their own fetch.
 */
package com.sankuai.sailor.infra.base.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;

public final class FirebaseTokenProvider {

    public volatile String token;

    public static final class FirebaseTokenProviderHolder {
        public static final FirebaseTokenProvider instance;

        static {
            FirebaseTokenProvider provider = new FirebaseTokenProvider();
            provider.token = "";
            instance = provider;
        }
    }

    // Loads the holder class so that the singleton gets created.
    public static synchronized void ensureInitialized() {
        FirebaseTokenProvider instance = FirebaseTokenProviderHolder.instance;
    }

    public final void getToken(Context context, final TokenCallback callback) {
        if (TextUtils.isEmpty(this.token)) {
            // The fetched id is kept as the token before the callback gets it.
            FirebaseAnalyticsUtil.fetchAppInstanceId(context, new TokenCallback() {
                @Override
                public void onComplete(String token) {
                    // A null or empty result leaves the token empty, so the next call fetches
                    // again.
                    FirebaseTokenProvider.this.token = token;
                    callback.onComplete(token);
                }
            });
        } else {
            callback.onComplete(this.token);
        }
    }
}
