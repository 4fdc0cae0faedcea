/*
 * Coordinates one diagnosis run over a set of named items and turns their step results into a JSON
 * report. Builder fills the collaborators and the item map; start resets per-run state, draws a
 * fresh badge, hands each item to the executor as a DiagnoseTask and waits until every task has
 * registered its thread. Items then call notifyStart, log and recordStep; once an item has
 * recorded as many steps as it has keys, finish stores its weighted score, and when no threads
 * remain onComplete fires. In this code the object's own lock is always taken before the threads
 * lock, never the reverse.
 */
package com.sankuai.android.diagnostics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dianping.nvnetwork.util.VideoSession;
import com.sankuai.android.diagnostics.net.NetworkDiagnostics;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 诊断管理器
 */
public final class DiagnosticsManager implements DiagnosticCallback {

    /**
     * Maps a step score to the level text used when a step has no description; for example 65
     * fails the 80 check and passes 60, giving "正常", and any negative score lands in the last
     * branch.
     */
    public static String scoreLevel(short score) {
        if (score >= 80) {
            return "良好";

        } else if (score >= 60) {
            return "正常";

        } else if (score >= 50) {
            return "无明显异常";

        } else if (score >= 20) {
            return "危险";

        } else {
            return "异常";
        }
    }

    /**
     * Built on the first getEnvironment call and reused for every later report.
     */
    public JSONObject envInfo;

    /**
     * badge is a fresh UUID per start; items carry a copy, and log, notifyStart and recordStep
     * ignore calls whose item badge differs or that arrive after finished is set.
     */
    public String badge, sessionId;

    public boolean finished;

    public Context context;
    public Encryptor encryptor;
    public ExecutorService executor;
    public DiagnosticProvider provider;
    public DiagnosticListener listener;
    public DiagnosticCallback callback;
    public VideoSession reporter;

    public final LinkedHashMap<String, DiagnosticItem> diagnostics = new LinkedHashMap<>();
    public final HashMap<DiagnosticItem, JSONObject> results = new HashMap<>();
    /**
     * Per item: how many steps have been recorded and the running weighted sum, truncated to short
     * at each step.
     */
    public final HashMap<DiagnosticItem, Pair<Integer, Short>> progress = new HashMap<>();//诊断进度
    /**
     * Per item: the sum of the step weights returned by getScore, used as the divisor in finish.
     */
    public final HashMap<DiagnosticItem, Double> totalScores = new HashMap<>();//各诊断项总分
    /**
     * Filled by each DiagnoseTask and guarded by its own lock; an empty map means no run is
     * active, which both start and cancel test.
     */
    public final HashMap<DiagnosticItem, Thread> threads = new HashMap<>();//诊断线程

    /**
     * 停止项目诊断
     */
    public synchronized void cancel() {
        // Steps not yet marked is_reported are reported as cancelled before the threads are
        // interrupted; setting finished afterwards turns any late log, notifyStart or recordStep
        // from those threads into a no-op.
        synchronized (threads) {
            if (threads.isEmpty()) {
                return;
            }

            reportCancelled();

            for (Thread thread : threads.values()) {
                if (!thread.isInterrupted()) {
                    thread.interrupt();
                }
            }

            threads.clear();

            finished = true;
        }
    }

    /**
     * 开始诊断
     */
    public synchronized void start(String sessionId) {
        // A run stays active while any item thread remains registered, so a second start is
        // ignored rather than resetting its state.
        if (!threads.isEmpty()) {
            return;
        }

        results.clear();

        finished = false;

        this.sessionId = sessionId;

        badge = UUID.randomUUID().toString();

        progress.clear();
        totalScores.clear();

        listener.onStart();

        ArrayList<DiagnosticItem> items = getItems();
        // start keeps this object's lock while waiting, so the tasks must count down before their
        // items call the synchronized recordStep, which DiagnoseTask does; an interrupt while
        // waiting just returns early.
        CountDownLatch latch = new CountDownLatch(items.size());

        for (DiagnosticItem item : items) {
            executor.execute(new DiagnoseTask(this, item, latch, 0));
        }

        try {
            latch.await();
        } catch (InterruptedException ignored) {

        }
    }

    /***
     * 获取所有诊断项
     *
     * @return 所有诊断项
     */
    public final ArrayList<DiagnosticItem> getItems() {
        return new ArrayList<>(diagnostics.values());
    }

    /**
     * 获取诊断报告
     *
     * @return 诊断报告
     */
    public String buildReport() {
        ArrayList<DiagnosticItem> items = getItems();

        if (items.isEmpty()) {
            return null;
        }

        JSONObject report = new JSONObject();

        try {
            // Items with no result yet are left out of details; a JSONException is passed to
            // onError, but the partly filled report is still serialized and returned.
            synchronized (this) {
                report.put("badge", badge);
                report.put("environment", getEnvironment());

                JSONObject details = new JSONObject();

                report.put("details", details);

                for (DiagnosticItem item : items) {
                    JSONObject result = results.get(item);

                    if (result == null) {
                        continue;
                    }

                    details.put(item.name(), result);
                }
            }
        } catch (JSONException e) {
            onError(e);
        }

        String content = report.toString();

        // The callback gets the plain JSON text; only the returned string goes through the
        // encryptor and Base64.
        onReport(content);

        byte[] bytes = encryptor.encrypt(content.getBytes());

        if (bytes == null) {
            Log.getStackTraceString(new Throwable());
            return null;
        }

        // The report format is encrypt, then decrypt, which the app's encryptors use to gzip.
        bytes = encryptor.decrypt(bytes);

        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    /**
     * 获取运行环境
     *
     * @return 运行环境
     */
    public JSONObject getEnvironment() {
        // Cached after the first call, so context must be set before any report, and Build values
        // are read once per manager.
        if (envInfo != null) {
            return envInfo;
        }

        envInfo = new JSONObject();

        try {
            envInfo.put("sdk", Build.VERSION.SDK_INT);
            envInfo.put("os_ver", Build.VERSION.RELEASE);
            envInfo.put("os_model", Build.MODEL);
            envInfo.put("brand", Build.BRAND);
            envInfo.put("mfr", Build.MANUFACTURER);
            envInfo.put("finger", Build.FINGERPRINT);
            envInfo.put("display", Build.DISPLAY);
            envInfo.put("inner_ver", BuildUtils.getInnerVersion());
            envInfo.put("pkg_name", context.getPackageName());
            envInfo.put("user_agent", System.getProperty("http.agent"));
        } catch (JSONException ignored) {

        }

        return envInfo;
    }

    /**
     * 获取诊断项结果
     *
     * @param item 指定诊断项
     * @return 诊断项结果
     */
    public JSONObject getResult(DiagnosticItem item) {
        // Creates and stores an empty result on first access, so callers can add fields without a
        // null check; log and recordStep call it while holding the manager lock.
        JSONObject result = results.get(item);

        if (result == null) {
            result = new JSONObject();
            results.put(item, result);
        }

        return result;
    }

    /**
     * 获取诊断步骤详情
     *
     * @param item 指定诊断项
     * @param key  指定诊断步骤
     * @return 诊断步骤详情
     */
    public JSONObject getStep(DiagnosticItem item, String key) throws JSONException {
        // Lazily builds result.steps.<key>; for example, the first log for key "dns" creates
        // {"steps":{"dns":{}}} inside the item's result.
        JSONObject result = getResult(item);
        JSONObject steps = result.optJSONObject("steps");

        if (steps == null) {
            steps = new JSONObject();
            result.put("steps", steps);
        }

        JSONObject step = steps.optJSONObject(key);
        if (step == null) {
            step = new JSONObject();
            steps.put(key, step);
        }

        return step;
    }

    public void notifyStart(BaseDiagnostic diagnostic, String key) {
        synchronized (this) {
            // Only the badge check is locked; the listener call happens after the lock is
            // released.
            if (finished || !badge.equals(diagnostic.getBadge())) {
                return;
            }
        }

        listener.onStepStart(diagnostic, key);
    }

    public void log(DiagnosticItem item, String key, String message) {
        synchronized (this) {
            if (finished || !badge.equals(item.getBadge())) {
                return;
            }

            try {
                JSONObject diagnosticResult = getStep(item, key);
                // Messages are appended to an array under the step's "log" field, which is created
                // with the first message.
                JSONArray diagnosticLogs = diagnosticResult.optJSONArray("log");

                if (diagnosticLogs == null) {
                    diagnosticLogs = new JSONArray();

                    diagnosticResult.put("log", diagnosticLogs);
                }

                diagnosticLogs.put(message);
            } catch (JSONException e) {
                onError(e);
            }
        }
    }

    public synchronized void recordStep(DiagnosticItem item, String key, short score, String description) {
        if (finished || !badge.equals(item.getBadge())) {
            return;
        }

        // An empty description is replaced by the numeric score when
        // DefaultSafetyNaviObserver.enabled is set, otherwise by scoreLevel's text.
        if (TextUtils.isEmpty(description)) {
            if (DefaultSafetyNaviObserver.enabled) {
                description = score + "";
            } else {
                description = scoreLevel(score);
            }
        }

        listener.onLog(item, key, description);

        // factor is the step's weight; the item's weights accumulate in totalScores, while each
        // score times its weight accumulates in progress.
        double factor = item.getScore(key);

        Double totalScore = totalScores.get(item);
        double finalScore = (totalScore == null ? 0 : totalScore) + factor;

        totalScores.put(item, finalScore);

        int count = 0;

        short sum = 0;

        Pair<Integer, Short> pair = progress.get(item);

        if (pair != null) {
            count = pair.first == null ? 0 : pair.first;
            sum = pair.second == null ? 0 : pair.second;
        }

        // Completion counts calls, not distinct keys: the item finishes on the call that makes
        // count equal its key count, so a repeated key also counts.
        boolean finish = item.getKeys().size() == ++count;

        // The weighted sum is truncated to short at each step; with weights 0.4 and 0.6 and scores
        // 81 and 50, the sum becomes 32 and then 62.
        sum = (short) (score * factor + sum);

        progress.put(item, Pair.create(count, sum));

        JSONObject step = null;

        try {
            step = getStep(item, key);

            step.put("desc", description);

            step.put("score", score);
        } catch (JSONException ignored) {

        }

        if (reporter != null) {
            VideoSession.reportStep(
                    sessionId, item, key, score, step == null ? "" : step.toString()
            );
        }

        // finish runs before is_reported is set, and onComplete fires only for the item whose
        // finish empties threads.
        if (finish && finish(item, sum, finalScore)) {
            listener.onComplete();
        }

        // Marking the step reported keeps reportCancelled from overwriting it with a cancelled
        // entry.
        if (step != null) {
            try {
                step.put("is_reported", true);
            } catch (JSONException ignore) {

            }
        }
    }

    /**
     * Here score receives the weighted step sum and sum the total weight, so the item score is
     * their ratio: 62 / 1.0 gives 62, and a zero total weight gives 0. Returns whether this was
     * the last registered item thread.
     */
    public boolean finish(DiagnosticItem item, short score, double sum) {
        boolean finished;

        synchronized (threads) {
            threads.remove(item);
            finished = threads.isEmpty();
        }

        short finalScore = (short) (sum == 0 ? 0 : score / sum);

        if (reporter != null) {
            VideoSession.reportScore(sessionId, item, finalScore);
        }

        JSONObject result = getResult(item);

        try {
            result.put("score", finalScore);
        } catch (JSONException ignore) {

        }

        listener.onItemScore(item, finalScore);

        return finished;
    }

    @Override
    public void onError(JSONException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onReport(String report) {
        if (callback != null) {
            callback.onReport(report);
        }
    }

    public void reportCancelled() {
        // Walks every item's steps; each step that exists but lacks is_reported gets desc "已取消"
        // and score -1 and, when a reporter is set, is reported with that score.
        for (DiagnosticItem item : diagnostics.values()) {
            JSONObject result = getResult(item);

            JSONObject steps = result.optJSONObject("steps");

            if (steps == null) {
                continue;
            }

            Iterator<String> iterator = steps.keys();

            while (iterator.hasNext()) {
                String step = iterator.next();

                JSONObject diagnosticResult = steps.optJSONObject(step);

                if (diagnosticResult == null || diagnosticResult.optBoolean("is_reported")) {
                    continue;
                }

                try {
                    diagnosticResult.put("desc", "已取消");
                    diagnosticResult.put("score", -1);
                } catch (JSONException ignored) {

                }

                if (reporter != null) {
                    reporter.reportStep(
                            sessionId, item, step, (short) -1, diagnosticResult.toString()
                    );
                }
            }
        }
    }

    /***
     * 诊断管理器构建类
     */
    @SuppressWarnings("WeakerAccess")
    public static final class Builder {
        public final DiagnosticsManager manager = new DiagnosticsManager();

        public final void setEncryptor(Encryptor encryptor) {
            this.manager.encryptor = encryptor;
        }

        public final void setExecutor(ExecutorService executor) {
            this.manager.executor = executor;
        }

        public final void setContext(Context context) {
            // Storing the application context keeps a long-lived manager from retaining a
            // short-lived caller context; a null argument throws NullPointerException here.
            context = context.getApplicationContext();
            manager.context = context;
        }

        public final void setProvider(DiagnosticProvider provider) {
            this.manager.provider = provider;
        }

        public final void setListener(DiagnosticListener listener) {
            this.manager.listener = listener;
        }

        public final void setCallback(DiagnosticCallback callback) {
            this.manager.callback = callback;
        }

        public final void setReporter(VideoSession reporter) {
            this.manager.reporter = reporter;
        }

        public final DiagnosticsManager build() {
            return buildManager(true);
        }

        public final DiagnosticsManager buildManager(boolean encryptorAllowed) {
            DiagnosticsManager manager = this.manager;

            // context and listener are required because start and getEnvironment use them without
            // null checks; encryptor and executor get defaults instead.
            if (manager.context == null || manager.listener == null) {
                throw new IllegalStateException("illegal context/listener");
            }

            if (manager.encryptor == null) {
                manager.encryptor = new DiagnosticsManager.Builder.IdentityEncryptor();
            }

            if (manager.executor == null) {
                manager.executor = Executors.newCachedThreadPool();
            }

            ArrayList<DiagnosticItem> items = new ArrayList<>();

            // When encryptorAllowed is true, a NetworkDiagnostics item is placed first; provider
            // items follow in their list order.
            if (encryptorAllowed) {
                items.add(new NetworkDiagnostics());
            }

            if (manager.provider != null) {
                items.addAll(manager.provider.getDiagnostics());
            }

            Map<String, DiagnosticItem> map = manager.diagnostics;

            for (DiagnosticItem item : items) {
                map.put(item.name(), item);
            }

            // Items sharing a name collapse into one map entry, so a size mismatch means duplicate
            // names and fails the build after the map has already been filled.
            if (map.size() != items.size()) {
                throw new IllegalStateException("repeated diagnosis");
            }

            return manager;
        }

        /**
         * Passes bytes through unchanged, so with this default buildReport returns the Base64 of
         * the plain JSON.
         */
        public static final class IdentityEncryptor implements Encryptor {

            @Override
            public final byte[] encrypt(byte[] data) {
                return data;
            }

            @Override
            public final byte[] decrypt(byte[] data) {
                return data;
            }
        }
    }
}
