package com.meituan.android.common.unionid.oneid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.meituan.android.common.unionid.oneid.network.OneIdNetworkHandler;
import com.meituan.android.common.unionid.oneid.statstics.StatUtil;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.common.unionid.oneid.util.DeviceInfo;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Gets the one id (unionId) from the one-id server: registers the device (POST) when no id is held,
 * otherwise updates it (PUT) at most once a day, and keeps the answer in memory and in the no-backup
 * store. The server's address is the system property oneid.url, else the default host.
 */
public final class OneIdHelper {
    static final long SYNC_INTERVAL_MS = 24L * 60 * 60 * 1000;
    static final String DEFAULT_URL = "https://uuid.service.example/uuid/android/register";

    /** The register runs here, off the caller's thread: OneIdHandler.getOneId starts the fetch and returns. */
    static final ExecutorService REGISTER_EXECUTOR = Jarvis.newSingleThreadExecutor("com.meituan.android.common.unionid.oneid-register");

    public static volatile String sUnionId = "";
    private static volatile Context sContext;

    private OneIdHelper() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = AppUtil.getAppContext(context);
        }
    }

    /** Loads the stored id into memory. */
    public static void init(Context context) {
        setContext(context);
        if (sContext == null) {
            return;
        }
        String stored = OneIdNobackupSharePref.getInstance(sContext).getUnionId();
        if (!TextUtils.isEmpty(stored)) {
            sUnionId = stored;
        }
    }

    /**
     * Gets the id for GetUUID's uuid on the register thread and hands it to every callback; when none could be had the
     * callbacks stay unanswered until a later request gets one (a caller that asks again from its
     * callback would otherwise loop while the server cannot be reached).
     */
    public static void registerOrUpdate(Context context, List<IOneIdCallback> callbacks) {
        setContext(context);
        if (sContext == null) {
            return;
        }
        REGISTER_EXECUTOR.execute(() -> {
            OneIdNobackupSharePref.getInstance(sContext).setUuid(GetUUID.getInstance().getUUID(sContext));
            String uuid = OneIdNobackupSharePref.getInstance(sContext).getUUIDFromSP();
            StatUtil stat = new StatUtil();
            Pair<Boolean, String> result = registerOrUpdateUuid(
                    new DeviceInfo(sContext, uuid, sUnionId, "unionId", stat), sContext, uuid, null, stat);
            String oneId = result.second;
            if (TextUtils.isEmpty(oneId)) {
                return;
            }
            for (IOneIdCallback callback : callbacks) {
                callback.call(oneId);
            }
        });
    }

    /**
     * First: whether the held id was answered without asking the server (a fresh id, or the server
     * could not give one); second: the id, null when there is none.
     */
    public static Pair<Boolean, String> registerOrUpdateUuid(DeviceInfo deviceInfo, Context context, String uuid,
            Pair<String, Integer> isSuccess, StatUtil statUtil) {
        setContext(context);
        OneIdNobackupSharePref store = OneIdNobackupSharePref.getInstance(sContext);
        String held = TextUtils.isEmpty(sUnionId) ? store.getUnionId() : sUnionId;
        boolean hasId = !TextUtils.isEmpty(held);
        if (hasId && System.currentTimeMillis() - store.getUnionidLastSyncTime() < SYNC_INTERVAL_MS) {
            sUnionId = held;
            return new Pair<>(true, held);
        }
        String url = System.getProperty("oneid.url", DEFAULT_URL);
        String answer = OneIdNetworkHandler.request2(sContext, url, deviceInfo, hasId ? "PUT" : "POST",
                OneIdNetworkHandler.NORMAL_REQUEST);
        if (TextUtils.isEmpty(answer)) {
            return new Pair<>(true, hasId ? held : null);
        }
        sUnionId = answer;
        store.setUnionId(answer);
        store.setUnionidLastSyncTime(System.currentTimeMillis());
        return new Pair<>(false, answer);
    }
}
