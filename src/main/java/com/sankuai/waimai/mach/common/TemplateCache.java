/*
 * Caches parsed templates in memory, keyed by template id. parseTemplate returns the cached AST
 * when one exists; otherwise it parses the bundle's template JSON with Gson, stores the result and
 * records perf steps around the parse. Other methods read, overwrite or remove entries directly
 * and report render errors for the owning Mach.
 */
package com.sankuai.waimai.mach.common;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.log.Logger2;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.mach.render.Renderer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 解析模板后内存缓存
 */
public final class TemplateCache {
    /**
     * 模板内存缓存
     */
    public final ConcurrentHashMap<String, ASTTemplate> templates = new ConcurrentHashMap<>();
    /**
     * The owning Mach, which is passed to Renderer when an error is reported.
     */
    public final Mach mach;

    public TemplateCache(Mach mach) {
        this.mach = mach;
    }

    public final void clear() {
        templates.clear();;
    }

    @Nullable
    public final ASTTemplate get(String key) {
        return templates.get(key);
    }

    public final void put(String key, ASTTemplate template) {
        // ConcurrentHashMap rejects null keys and values, so a null key or template throws here.
        templates.put(key, template);
    }

    @WorkerThread
    public final ASTTemplate parseTemplate(final MachBundle machBundle, PerfTimer perfTimer) {
        //模板从json执行到AST对象
        Logger2.reportInfo("MachTemplate", String.format("template start parse %s", machBundle.getTemplateId()));
        ASTTemplate templateAST;

        // A hit returns the same shared ASTTemplate object; no parsing or perf steps happen on
        // that path.
        if (templates.containsKey(machBundle.getTemplateId())) {
            //解析过的模板命中缓存，直接返回
            templateAST = templates.get(machBundle.getTemplateId());
        } else {
            //解析模板，并放入缓存
            MonitorManager.RECORD_STEP(perfTimer, "templateParser_start");
            // The template JSON is mapped directly onto ASTTemplate; the result is stored under
            // the template id.
            templateAST = com.sankuai.waimai.mach.utils.GsonUtils.newGson().fromJson(machBundle.getTemplateJson(), ASTTemplate.class);
            templates.put(machBundle.getTemplateId(), templateAST);
            MonitorManager.RECORD_STEP(perfTimer, "templateParser_end");
        }
        Logger2.reportInfo("MachTemplate", String.format("template parse succeed %s", machBundle.getTemplateId()));
        return templateAST;
    }

    public final void reportMissingBundle() {
        if (mach != null && mach.getMachBundle() != null) {
            mach.getV8JSEngine();
        }
        // Notifies Renderer of a render error with code 8 for this Mach.
        Renderer.notifyRenderError(mach, 8, new NullPointerException("machBundle or iJSEngine is null"));
    }

    public final void onRenderError(int errorCode) {
        Mach.getMainHandler();
        reportMissingBundle();
    }

    /**
     * Overwrites only keys that already exist; a template for an absent key is not added.
     */
    public final void replaceIfCached(final String key, ASTTemplate template) {
        if (templates.containsKey(key)) {
            templates.put(key, template);
        }
    }

    public final void remove(final String key) {
        templates.remove(key);
    }
}
