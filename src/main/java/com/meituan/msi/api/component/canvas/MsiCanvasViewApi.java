package com.meituan.msi.api.component.canvas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.page.IPage;
import com.meituan.msi.util.ScreenUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's canvases ("component_canvas"): insertCanvas makes the component registered as "MSICanvas"
 * (ServiceLoader's IMsiComponent map) for the page's viewId, sizes and places it from "position" (left, top,
 * width, height in dp), applies its properties and shows it on the container's top page; drawCanvas hands the
 * canvas its draw call.
 */
public class MsiCanvasViewApi implements IMsiApi {
    public static final String COMPONENT = "MSICanvas";
    private final Map<String, IMsiComponent<JsonObject>> canvases = new HashMap<>();

    @MsiApiMethod(name = "insertCanvas", isForeground = true)
    public void insertCanvas(JsonObject args, ApiContext context) {
        Activity activity = context.getActivity();
        IPage page = context.getPageContext() == null ? null : context.getPageContext().getTopPage();
        if (activity == null || page == null) {
            context.onError("no page to show the canvas on", ApiError.create(58999));
            return;
        }
        String viewId = args.get("viewId").getAsString();
        IMsiComponent<JsonObject> canvas;
        try {
            Map<String, String> components = (Map<String, String>) ServiceLoader.getServiceMaps().get(IMsiComponent.class.getName());
            canvas = (IMsiComponent<JsonObject>) Class.forName(components.get(COMPONENT))
                    .getConstructor(android.content.Context.class).newInstance(activity);
        } catch (ReflectiveOperationException | RuntimeException e) {
            context.onError("canvas component not made: " + e, ApiError.create(20001));
            return;
        }
        View view = (View) canvas;
        JsonObject position = args.has("position") ? args.getAsJsonObject("position") : new JsonObject();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(dp(position, "width"), dp(position, "height"));
        params.leftMargin = dp(position, "left");
        params.topMargin = dp(position, "top");
        view.setLayoutParams(params);
        canvas.bind(viewId, context.getEventListener());
        canvas.updateProperty(args);
        page.showView(0, view, page.getKeyBoard());
        canvases.put(viewId, canvas);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "drawCanvas", isForeground = true)
    public void drawCanvas(JsonObject args, ApiContext context) {
        IMsiComponent<JsonObject> canvas = canvases.get(args.get("viewId").getAsString());
        if (canvas == null) {
            context.onError("no canvas " + args.get("viewId"), ApiError.create(20002));
            return;
        }
        canvas.onInvoke("drawCanvas", args);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private static int dp(JsonObject position, String key) {
        return position.has(key) ? ScreenUtils.dpToPx(position.get(key).getAsFloat()) : 0;
    }
}
