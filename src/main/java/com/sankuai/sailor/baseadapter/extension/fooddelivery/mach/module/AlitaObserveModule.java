/*
 * Exposes four script-callable methods that subscribe to and unsubscribe from intention changes in
 * the intention manager for the "sailor" business. Each subscribe call first disposes whatever
 * subscription is already stored under its key. It then registers an observer whose onChange packs
 * the new and old intention data into one MachMap for the script callback and reports a hint event
 * to the monitor. The callback runs directly when the change arrives on the thread that
 * subscribed; otherwise it is posted to the callback's JS handler through CallbackRunner. The
 * cancel methods dispose the stored disposable and drop it from the map.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.alita.core.intention.AlitaIntention;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionManager;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionObservable;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionService;
import com.sankuai.waimai.alita.core.intention.IntentionDisposable;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges intention changes to DaltaVo script. Subscriptions sit in one static map keyed by the
 * bare intention name or scene key, so all module instances share it, and an intention name and a
 * scene key with the same text share one slot.
 */
public class AlitaObserveModule extends MPModule {

    /**
     * Tag passed to every log call in this module.
     */
    public static final String ALITA_TAG = "SailorAlita";

    /**
     * Business key passed to getAlitaIntentionManger, so both observe methods subscribe on the
     * same manager.
     */
    public static final String ALITA_BIZ = "sailor";

    public AlitaObserveModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "observeIntention")
    public void observeIntention(String intentionName, MPJSCallBack callBack) {
        SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeIntention, intentionName: {0}", intentionName);
        // A null or empty name returns before subscribing, and the callback is never invoked.
        if (TextUtils.isEmpty(intentionName)) {
            return;
        }

        // The subscribing thread is captured here so that safeInvokeCallback can later decide
        // whether the change arrived on it.
        Thread thread = Thread.currentThread();

        AlitaIntentionManager manager = AlitaIntentionService.getInstance().getAlitaIntentionManger(ALITA_BIZ);

        // The earlier observer is disposed before the new one is stored, so one key never has two
        // observers firing the same callback twice.
        IntentionDisposable oldDisposable = mDisposableMap.get(intentionName);
        if (oldDisposable != null) {
            SailorUtils.logWarnWithTagCopy(ALITA_TAG, "observeIntention: disposableOld != null");
            oldDisposable.dispose();
            mDisposableMap.remove(intentionName);
        }

        // The observer runs on whatever thread the manager delivers changes on, which may not be
        // the thread captured above.
        IntentionDisposable disposable = manager.observeIntention(intentionName, new AlitaIntentionObservable.AlitaIntentionObserver() {
            @Override
            public final void onChange(@Nullable AlitaIntention newIntention,
                                       @Nullable AlitaIntention oldIntention) {
                // jsRet stays empty when both intentions are null or their data converts to
                // nothing, and the callback is still invoked with that empty map.
                MachMap jsRet = new MachMap();
                Map<String, String> hintMap = new HashMap<>();
                hintMap.put("observeType", "observeIntention");

                if (newIntention != null) {
                    SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeIntention newIntention, name: {0}, sceneId:{1}, sceneKey:{2}",
                            newIntention.getName(),
                            newIntention.getSceneId(),
                            newIntention.getSceneKey());
                    newIntention.toString();

                    convertIntoMachMap(jsRet, "newIntention", newIntention);

                    // The intention id is turned into a string by concatenation because the hint
                    // map holds only strings.
                    hintMap.put("intentionId", newIntention.getIntentionId() + "");
                    hintMap.put("name", newIntention.getName());
                    hintMap.put("sceneId", newIntention.getSceneIdString());
                    hintMap.put("sceneKey", newIntention.getSceneKey());
                }

                // The old intention goes only into jsRet, so hint reports describe the new
                // intention alone.
                if (oldIntention != null) {
                    SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeIntention oldIntention, name: {0}, sceneId:{1}, sceneKey:{2}",
                            oldIntention.getName(),
                            oldIntention.getSceneId(),
                            oldIntention.getSceneKey());
                    oldIntention.toString();

                    convertIntoMachMap(jsRet, "oldIntention", oldIntention);

                }

                // The script is called back before the monitor report is sent.
                safeInvokeCallback(thread, jsRet, callBack);

                // A report is sent on every change; when newIntention is null it carries only
                // observeType.
                FoodDeliveryMonitor.getInstance().report("SailorAlitaHint", hintMap);
            }
        });

        mDisposableMap.put(intentionName, disposable);
    }

    /**
     * Mirrors observeIntention but subscribes by scene key, and its hints carry observeType
     * "observeSceneKey".
     */
    @JSMethod(methodName = "observeSceneKey")
    public void observeSceneKey(String sceneKey, MPJSCallBack callBack) {
        SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeSceneKey, sceneKey: {0}", sceneKey);
        if (TextUtils.isEmpty(sceneKey)) {
            return;
        }

        Thread thread = Thread.currentThread();

        AlitaIntentionManager manager = AlitaIntentionService.getInstance().getAlitaIntentionManger(ALITA_BIZ);

        IntentionDisposable oldDisposable = mDisposableMap.get(sceneKey);
        if (oldDisposable != null) {
            SailorUtils.logWarnWithTagCopy(ALITA_TAG, "observeSceneKey: disposableOld != null");
            oldDisposable.dispose();
            mDisposableMap.remove(sceneKey);
        }

        IntentionDisposable disposable = manager.observeSceneKey(sceneKey, new AlitaIntentionObservable.AlitaIntentionObserver() {
            @Override
            public final void onChange(@Nullable AlitaIntention newIntention,
                                       @Nullable AlitaIntention oldIntention) {
                Map<String, String> hintMap = new HashMap<>();
                hintMap.put("observeType", "observeSceneKey");
                MachMap jsRet = new MachMap();

                if (newIntention != null) {
                    SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeSceneKey newIntention, name: {0}, sceneId:{1}, sceneKey:{2}",
                            newIntention.getName(),
                            newIntention.getSceneId(),
                            newIntention.getSceneKey());
                    newIntention.toString();

                    convertIntoMachMap(jsRet, "newIntention", newIntention);

                    hintMap.put("intentionId", newIntention.getIntentionId() + "");
                    hintMap.put("name", newIntention.getName());
                    hintMap.put("sceneId", newIntention.getSceneIdString());
                    hintMap.put("sceneKey", newIntention.getSceneKey());
                }

                if (oldIntention != null) {
                    SailorUtils.logWarnFormattedWithTag(ALITA_TAG, "observeSceneKey oldIntention, name: {0}, sceneId:{1}, sceneKey:{2}",
                            oldIntention.getName(),
                            oldIntention.getSceneId(),
                            oldIntention.getSceneKey());
                    oldIntention.toString();

                    convertIntoMachMap(jsRet, "oldIntention", oldIntention);
                }

                safeInvokeCallback(thread, jsRet, callBack);
                FoodDeliveryMonitor.getInstance().report("SailorAlitaHint", hintMap);
            }
        });

        // The new disposable overwrites the slot that was emptied above.
        mDisposableMap.put(sceneKey, disposable);
    }

    @JSMethod(methodName = "cancelObserveIntention")
    public void cancelObserveIntention(String intentionName) {
        // An unknown or never-observed name finds nothing and does nothing.
        IntentionDisposable disposable = mDisposableMap.get(intentionName);
        if (disposable != null) {
            disposable.dispose();
            mDisposableMap.remove(intentionName);
        }
    }

    @JSMethod(methodName = "cancelObserveSceneKey")
    public void cancelObserveSceneKey(String sceneKey) {
        // Does nothing when no subscription is stored under the key.
        IntentionDisposable disposable = mDisposableMap.get(sceneKey);
        if (disposable != null) {
            disposable.dispose();
            mDisposableMap.remove(sceneKey);
        }
    }

    /**
     * Conversion failures are logged and swallowed; a null or empty result leaves the key out of
     * jsRet, so the script sees a missing field rather than an empty object.
     */
    private void convertIntoMachMap(MachMap jsRet, String key, AlitaIntention alitaIntention) {
        MachMap intention = null;
        try {
            intention = ConvertUtils.toMachMap(alitaIntention.getData());
        } catch (Exception throwable) {
            SailorUtils.logWarnThrowable(ALITA_TAG, throwable, "{0} convert failed", key);
        }
        if (intention != null && !intention.getJavaMap().isEmpty()) {
            jsRet.put(key, intention);
        }
    }

    /**
     * Compares thread identity: if the subscription was made on the JS thread and the change fires
     * on a worker thread, a CallbackRunner is posted to callback.getJSHandler() and the invoke
     * happens later on that handler's thread.
     */
    private void safeInvokeCallback(Thread oldThread, MachMap payload, MPJSCallBack callback) {
        if (Thread.currentThread() == oldThread) {
            callback.invoke(payload);
        } else {
            callback.getJSHandler().post(new CallbackRunner(payload, callback));
        }
    }

    /**
     * Holds at most one disposable per key; an entry stays until it is cancelled or replaced by a
     * new subscription under the same key.
     */
    private static Map<String, IntentionDisposable> mDisposableMap = new HashMap<>();
}
