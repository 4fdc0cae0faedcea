/*
 * Builds a single Func1 object that serves one of two roles, chosen by the constructor. The
 * no-argument constructor fills value with a HashMap from canvas command names to handler objects.
 * The one-argument constructor makes value a NetworkResponse. That response becomes the fallback
 * for call. Used as an rx map step, call passes successful responses through and replaces failed
 * ones with the held response. Since value is typed Object, each use casts it to the shape the
 * chosen constructor gave it.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;

public final class CollectorFactory implements rx.functions.Func1 {
    /**
     * Holds either the command map or the fallback response, depending on the constructor used; it
     * is final, so an instance keeps that role for life.
     */
    public final Object value;

    // Canvas command handlers keyed by command name.
    public CollectorFactory() {
        // The field is typed Object, so every put below casts it back to HashMap; each key appears
        // once, and a repeated key would replace the earlier handler.
        this.value = new HashMap();
        ((HashMap) this.value).put("setShadow", new com.dianping.nvnetwork.tnold.secure.SecureUtils());
        ((HashMap) this.value).put("setFillStyle", new com.meituan.msi.api.component.canvas.imp.FillStyleAction());
        ((HashMap) this.value).put("setStrokeStyle", new com.meituan.msi.api.component.canvas.imp.StrokeStyleAction());
        ((HashMap) this.value).put("setGlobalAlpha", new com.android.meituan.multiprocess.GlobalAlphaAction());
        ((HashMap) this.value).put("fillRect", new com.dianping.nvnetwork.util.NetUtils());
        ((HashMap) this.value).put("clearRect", new com.sankuai.sailor.infra.middleware.upgrade.ClearRectAction());
        ((HashMap) this.value).put("strokeRect", new com.dianping.codelog.Constants.ReflectUtils2());
        ((HashMap) this.value).put("arc", new com.dianping.nvnetwork.cache.CommonUtils2());
        ((HashMap) this.value).put("fillText", new com.meituan.msi.api.component.canvas.imp.FillTextAction());
        ((HashMap) this.value).put("strokeText", new com.meituan.msi.api.component.canvas.imp.StrokeTextAction());
        ((HashMap) this.value).put("drawImage", new com.dianping.nvnetwork.util.VideoSession());
        ((HashMap) this.value).put("__setPixels", new com.bumptech.glide.AppHelpers());
        ((HashMap) this.value).put("fillPath", new com.dianping.monitor.FillPathAction());
        ((HashMap) this.value).put("strokePath", new com.bumptech.glide.manager.d());
        ((HashMap) this.value).put("clipPath", new com.sankuai.waimai.alita.platform.debug.ClipPathAction());
        ((HashMap) this.value).put("clip", new com.meituan.android.mrn.utils.thread.ClipAction());
        ((HashMap) this.value).put("setTextAlign", new com.meituan.msi.api.component.canvas.imp.TextAlignAction());
        ((HashMap) this.value).put("setTextBaseline", new com.meituan.msi.api.component.canvas.imp.TextBaselineAction());
        ((HashMap) this.value).put("setLineCap", new com.meituan.msi.api.component.canvas.imp.LineCapAction());
        ((HashMap) this.value).put("setLineJoin", new com.meituan.msi.api.component.canvas.imp.LineJoinAction());
        ((HashMap) this.value).put("setLineWidth", new SystemUtils2());
        ((HashMap) this.value).put("setMiterLimit", new com.facebook.react.views.image.d());
        ((HashMap) this.value).put("setFontSize", new biz.k11i.xgboost.util.a_2());
        ((HashMap) this.value).put("setLineDash", new com.dianping.video.template.audio.ChatMediaUtils());
        ((HashMap) this.value).put("setFontStyle", new com.android.meituan.multiprocess.FontStyleAction());
        ((HashMap) this.value).put("setFontWeight", new com.facebook.yoga.b());
        ((HashMap) this.value).put("setFontFamily", new com.facebook.react.common.network.a_2());
        ((HashMap) this.value).put("setLineHeight", new com.dianping.monitor.LineHeightAction());
        ((HashMap) this.value).put("setTransform", new com.bumptech.glide.manager.b());
        ((HashMap) this.value).put("setGlobalCompositeOperation", new com.meituan.msi.api.component.canvas.imp.CompositeOperationAction());
        ((HashMap) this.value).put("scale", new com.facebook.react.common.g());
        ((HashMap) this.value).put("rotate", new com.dianping.monitor.impl.RotateAction(3));
        ((HashMap) this.value).put("translate", new com.meituan.android.mrn.util.TranslateAction());
        ((HashMap) this.value).put("save", new com.facebook.react.common.d());
        ((HashMap) this.value).put("restore", new com.meituan.android.loader.impl.control.RestoreAction(1));
        ((HashMap) this.value).put("transform", new com.dianping.base.push.pushservice.TransformAction());
    }

    /**
     * The cast to NetworkResponse happens only in the failure branch, so a successful response is
     * returned without reading value at all; for a failure the instance must have been built with
     * the one-argument constructor.
     */
    @Override
    public Object call(Object obj) {
        NetworkResponse networkResponse = (NetworkResponse) obj;
        // Falls back to the held response when this one failed.
        return !networkResponse.isSuccess() ? (NetworkResponse) this.value : networkResponse;
    }

    /**
     * A null argument is accepted, in which case any failed response maps to null.
     */
    public CollectorFactory(NetworkResponse networkResponse) {
        this.value = networkResponse;
    }
}
