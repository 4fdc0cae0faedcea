/*
 * Base for diagnostic items that keeps per-step descriptions, weights and arguments in maps, which
 * the manager reads back through the DiagnosticItem getters. A subclass registers its steps with
 * putDescription before diagnosis, and the key order of descriptions becomes the step order.
 * getScore supplies each step's weight, and the badge is written by the task that runs the item.
 */
package com.sankuai.android.diagnostics;

import android.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/***
 * 基础诊断项
 */
public abstract class BaseDiagnostic implements DiagnosticItem {

    public final String name;
    public final String title;

    public final LinkedHashMap<String, Pair<String, String>> hints = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> descriptions = new LinkedHashMap<>();
    public final HashMap<String, Double> scores = new HashMap<>();
    public final HashMap<String, String> args = new HashMap<>();
    public String badge;

    public BaseDiagnostic(String name, String title) {
        this.name = name;
        this.title = title;
    }

    @Override
    public final String name() {
        return name;
    }

    @Override
    public final void setBadge(String badge) {
        this.badge = badge;
    }

    @Override
    public final Set<String> getKeys() {
        return descriptions.keySet();
    }

    @Override
    public final String getBadge() {
        return badge;
    }

    @Override
    public final double getScore(String key) {
        Double value = scores.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public final HashMap<String, String> getArgs() {
        return args;
    }

    @Override
    public final String getDescription(String key) {
        return descriptions.get(key);
    }

    @Override
    public final String getTitle() {
        return title;
    }

    public final void putUrlHint(String hint) {
        hints.put("url", Pair.create(hint, "请输入需要诊断的网址（可选）"));
    }

    /**
     * A negative score stores no weight, so getScore returns 0 and the step adds nothing to the
     * item's weighted score; re-adding a key replaces its description but keeps its first
     * position.
     */
    public final void putDescription(String key, String description, double score) {
        descriptions.put(key, description);

        if (score >= 0) {
            scores.put(key, score);
        }
    }

    public final void putUrlArg(String url) {
        args.put("url", url);
    }
}
