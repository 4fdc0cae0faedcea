package com.meituan.msi.api.component.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.component.canvas.param.MsiCanvasParam;
import com.meituan.msi.api.component.canvas.view.BitmapCanvas;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ColorUtil;
import com.meituan.msi.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MSI canvas: the page's draw calls paint into a bitmap of the view's size (BitmapCanvas), which the view
 * shows. A "drawCanvas" call carries {"actions": [{"method", "data": [...]}], "reserve"}: without reserve the
 * canvas is cleared first. Lengths are in dp, colours as ColorUtil reads them. With the "gesture" property the
 * page gets the canvas's touches (CanvasTouchListener); "disableScroll" keeps them from the page's scrolling.
 */
public class CanvasView extends View {
    public boolean consumeTouch;
    public final BitmapCanvas canvas = new BitmapCanvas();
    public final CanvasResources resources = new CanvasResources(this);
    public final MsiCanvasParam param = new MsiCanvasParam();
    public final Paint clearPaint = new Paint();
    public final Path path = new Path();
    public String viewId;
    public EventDispatcher dispatcher;

    public CanvasView(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void bind(String viewId, EventDispatcher dispatcher) {
        this.viewId = viewId;
        this.dispatcher = dispatcher;
    }

    public void updateProperty(JsonObject properties) {
        param.updateProperty(properties);
        setVisibility(param.hide ? GONE : VISIBLE);
        consumeTouch = param.disableScroll;
        setOnTouchListener(param.gesture ? new CanvasTouchListener(this, viewId, dispatcher) : null);
    }

    public void onInvoke(String method, JsonObject params) {
        if (!"drawCanvas".equals(method)) {
            MsiLog.warn("canvas " + viewId + ": no method " + method);
            return;
        }
        if (!prepareBitmap()) {
            MsiLog.warn("canvas " + viewId + " has no size to draw on");
            return;
        }
        if (!params.has("reserve") || !params.get("reserve").getAsBoolean()) {
            canvas.bitmap.eraseColor(Color.TRANSPARENT);
            path.reset();
        }
        JsonArray actions = params.has("actions") ? params.getAsJsonArray("actions") : new JsonArray();
        for (JsonElement action : actions) {
            JsonObject item = action.getAsJsonObject();
            draw(item.get("method").getAsString(), item.has("data") ? item.getAsJsonArray("data") : new JsonArray());
        }
        invalidate();
    }

    private void draw(String method, JsonArray data) {
        CanvasPaints paints = resources.canvasState;
        switch (method) {
            case "setFillStyle":
                paints.fillPaint.setColor(ColorUtil.parseColorOrDefault(data.get(0).getAsString()));
                break;
            case "setStrokeStyle":
                paints.strokePaint.setColor(ColorUtil.parseColorOrDefault(data.get(0).getAsString()));
                break;
            case "setLineWidth":
                paints.strokePaint.setStrokeWidth(px(data, 0));
                break;
            case "fillRect":
                canvas.drawRect(px(data, 0), px(data, 1), px(data, 0) + px(data, 2), px(data, 1) + px(data, 3), paints.fillPaint);
                break;
            case "strokeRect":
                canvas.drawRect(px(data, 0), px(data, 1), px(data, 0) + px(data, 2), px(data, 1) + px(data, 3), paints.strokePaint);
                break;
            case "clearRect":
                canvas.drawRect(px(data, 0), px(data, 1), px(data, 0) + px(data, 2), px(data, 1) + px(data, 3), clearPaint);
                break;
            case "beginPath":
                path.reset();
                break;
            case "moveTo":
                path.moveTo(px(data, 0), px(data, 1));
                break;
            case "lineTo":
                path.lineTo(px(data, 0), px(data, 1));
                break;
            case "closePath":
                path.close();
                break;
            case "stroke":
                canvas.drawPath(path, paints.strokePaint);
                break;
            case "fill":
                canvas.drawPath(path, paints.fillPaint);
                break;
            default:
                MsiLog.warn("canvas " + viewId + ": no action " + method);
        }
    }

    private static float px(JsonArray data, int index) {
        return data.get(index).getAsFloat() * ScreenUtils.displayMetrics.density;
    }

    /** A bitmap of the view's size (its layout size until it is laid out); a new size starts a blank one. */
    private boolean prepareBitmap() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = getWidth() > 0 ? getWidth() : params == null ? 0 : params.width;
        int height = getHeight() > 0 ? getHeight() : params == null ? 0 : params.height;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (canvas.bitmap == null || canvas.bitmap.getWidth() != width || canvas.bitmap.getHeight() != height) {
            canvas.setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas screen) {
        if (canvas.bitmap != null) {
            screen.drawBitmap(canvas.bitmap, 0, 0, null);
        }
    }

    /** A touch as the page gets it: the canvas's view id and the point in dp. */
    public static JSONObject buildEvent(CanvasView component, MotionEvent event, String componentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("viewId", componentId);
            json.put("x", event.getX() / ScreenUtils.displayMetrics.density);
            json.put("y", event.getY() / ScreenUtils.displayMetrics.density);
            json.put("timeStamp", event.getEventTime());
        } catch (JSONException e) {
            MsiLog.error("canvas event: " + e.getMessage());
        }
        return json;
    }
}
