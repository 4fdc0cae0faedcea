/*
 * Registers the canvas view as the MSI component "MSICanvas", with MsiCanvasParam as its property
 * type and JSON objects as invoke parameters. All drawing and touch behaviour comes from
 * CanvasView.
 */
package com.meituan.msi.api.component.canvas;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.component.canvas.param.MsiCanvasParam;
import com.meituan.msi.component.IMsiComponent;

@MsiComponent(name = "MSICanvas", docName = "canvas", property = MsiCanvasParam.class, invokeParamType = JsonObject.class)
public class MsiNativeCanvas extends CanvasView implements IMsiComponent<JsonObject> {
    public MsiNativeCanvas(Context context) {
        super(context);
    }
}
