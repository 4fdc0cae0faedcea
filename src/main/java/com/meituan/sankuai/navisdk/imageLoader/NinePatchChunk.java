/*
 * Used in two unrelated ways that share four fields. decode parses a serialized nine-patch chunk
 * into padding, stored in subject as a Rect, plus x-div, y-div and color arrays. The callback
 * constructor instead stores the wifi system service in subject and keeps a WifiHook.Callback.
 * hook() then swaps the manager's mService field for a dynamic proxy routed through
 * WifiServiceInvocationHandler, saving the field and the original service, and unhook() writes
 * that saved service back. unhook() does nothing until hook() has saved both.
 */
package com.meituan.sankuai.navisdk.imageLoader;

import android.content.Context;
import android.graphics.Rect;

import com.sankuai.battery.core.BatteryCore;
import com.sankuai.battery.hook.WifiHook;
import com.sankuai.battery.hook.WifiServiceInvocationHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Serves two roles: a parsed nine-patch chunk (padding rect, x/y divs, colors),
 * or a hook on the wifi manager's service (manager, service field, original service, callback).
 */
public final class NinePatchChunk {

    public Object xDivsOrField;

    public Object yDivsOrService;

    /**
     * Holds a Rect when built by the no-arg constructor and the wifi manager when built by the
     * callback constructor; the casts in decode and hook depend on which constructor made the
     * object.
     */
    public final Object subject;

    public Object colorsOrCallback;

    public NinePatchChunk() {
        subject = new Rect();
    }

    public static NinePatchChunk decode(final byte[] array) {
        // Reads the serialized form of the ninepatch chunk
        final ByteBuffer buffer = ByteBuffer.wrap(array)
                .order(ByteOrder.nativeOrder());
        // A zero first byte returns null; otherwise the next three bytes give the x-div, y-div and
        // color counts.
        if (buffer.get() == 0) {
            return null;
        }
        final NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivsOrField = new int[buffer.get()];
        chunk.yDivsOrService = new int[buffer.get()];
        chunk.colorsOrCallback = new int[buffer.get()];
        int numXDivs = ((int[]) chunk.xDivsOrField).length;
        // Divs come in start/end pairs, so each count must be even and non-zero; for example, 2
        // x-divs are accepted, while 3 throws.
        if (numXDivs == 0 || (numXDivs & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + numXDivs);
        }
        int numYDivs = ((int[]) chunk.yDivsOrService).length;
        if (numYDivs == 0 || (numYDivs & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + numYDivs);
        }
        // Skips two 32-bit values that come before the padding.
        buffer.getInt();
        buffer.getInt();
        // read the padding values
        Rect padding = (Rect) chunk.subject;
        padding.left = buffer.getInt();
        padding.right = buffer.getInt();
        padding.top = buffer.getInt();
        padding.bottom = buffer.getInt();
        // Skips one more 32-bit value before the div arrays.
        buffer.getInt();

        final int[] xDivs = (int[]) chunk.xDivsOrField;
        for (int i = 0; i < xDivs.length; i++) {
            // Values are read in sequence as 32-bit ints: all x-divs, then the y-divs, then the
            // colors.
            xDivs[i] = buffer.getInt();
        }

        final int[] yDivs = (int[]) chunk.yDivsOrService;
        for (int i = 0; i < yDivs.length; i++) {
            yDivs[i] = buffer.getInt();
        }

        final int[] colors = (int[]) chunk.colorsOrCallback;
        for (int i = 0; i < colors.length; i++) {
            colors[i] = buffer.getInt();
        }
        return chunk;
    }

    /**
     * Replaces the wifi manager's service with a proxy.
     */
    public void hook() {
        // subject holds the wifi manager only when the object was built with the callback
        // constructor.
        Object manager = subject;
        if (manager == null) {
            return;
        }
        try {
            // Reads the manager's private mService by reflection and keeps the field in
            // xDivsOrField and the original service in yDivsOrService, so unhook can restore them.
            // Any reflection failure is swallowed, leaving the service in place.
            Field serviceField = manager.getClass().getDeclaredField("mService");
            xDivsOrField = serviceField;
            serviceField.setAccessible(true);
            yDivsOrService = ((Field) xDivsOrField).get(manager);
            // The proxy implements android.net.wifi.IWifiManager and passes each call to a
            // WifiServiceInvocationHandler that is given this object.
            Object proxy = Proxy.newProxyInstance(Class.forName("android.net.wifi.IWifiManager").getClassLoader(),
                    new Class[]{Class.forName("android.net.wifi.IWifiManager")}, new WifiServiceInvocationHandler(this));
            ((Field) xDivsOrField).set(manager, proxy);
        } catch (Throwable e) {
        }
    }

    /**
     * Puts the original wifi service back.
     */
    public void unhook() {
        // Restores only when the field, the manager and the saved service are all non-null; a
        // failed set is swallowed.
        Field serviceField = (Field) xDivsOrField;
        if (serviceField != null) {
            Object manager = subject;
            if (manager != null) {
                Object service = yDivsOrService;
                if (service != null) {
                    try {
                        serviceField.set(manager, service);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * subject gets the WIFI_SERVICE object from BatteryCore's context, and the callback is kept in
     * colorsOrCallback for the invocation handler.
     */
    public NinePatchChunk(WifiHook.Callback callback) {
        this.colorsOrCallback = callback;
        subject = BatteryCore.ContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
    }
}
