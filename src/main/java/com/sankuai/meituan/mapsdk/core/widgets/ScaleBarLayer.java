/*
 * Draws a map scale bar as four screen images: a left end cap, a mirrored right end cap, a
 * one-pixel-wide middle segment stretched to the bar length, and a text label. The caps and the
 * middle are painted once in the constructor. updateZoom picks a round distance from SCALE_LENGTHS
 * for the zoom, converts it to pixels with the projection's meters-per-pixel, and sets the
 * middle's horizontal scale. Label bitmaps are built on demand, cached per index in textBitmaps
 * and registered with the map style under imageKey. remove unregisters them from the style.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.Gravity;

import com.sankuai.meituan.mapsdk.core.MapDefaults;
import com.sankuai.meituan.mapsdk.core.ProjectionImpl;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.mtmapadapter.StringResources;

import java.util.ArrayList;

public final class ScaleBarLayer extends MapLayer {

    /**
     * These sizes are in pixels, computed from dp values once when the class loads.
     */
    public static final int BORDER_WIDTH = com.google.zxing.qrcode.encoder.d.dpToPx(1.0f);
    public static final int TEXT_SIZE = com.google.zxing.qrcode.encoder.d.dpToPx(11.0f);
    public static final int STROKE_WIDTH = com.google.zxing.qrcode.encoder.d.dpToPx(1.0f);
    public static final int BAR_HEIGHT = com.google.zxing.qrcode.encoder.d.dpToPx(14.67f);
    public static final int ARROW_SIZE = com.google.zxing.qrcode.encoder.d.dpToPx(2.0f);
    public static final int TICK_WIDTH = com.google.zxing.qrcode.encoder.d.dpToPx(0.67f);
    /**
     * Set in the static block at the end. That block runs after the initializers above it, so
     * ARROW_SIZE already has its value when the block uses it.
     */
    public static final int BITMAP_SIZE;
    // Meters shown for each zoom step from the lowest; each next one is shorter.
    public static final int[] SCALE_LENGTHS = {1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2};
    /**
     * Upper limit in pixels for the stretched middle. It grows with display density, and it
     * subtracts 4*ARROW_SIZE, which equals the two end caps that lengthInPixels also subtracts.
     */
    public static final double MAX_BAR_LENGTH;

    /**
     * Label bitmaps keyed by SCALE_LENGTHS index. Each entry is also added to the style, and the
     * cache keeps its entries after remove.
     */
    public final SparseArray<Bitmap> textBitmaps = new SparseArray<>();
    public final ProjectionImpl resolver;
    public final ScaleBarSegment lineStart;
    public final ScaleBarSegment lineEnd;
    public final ScaleBarSegment tick;
    public final ScaleBarSegment label;
    /**
     * The last zoom passed to updateZoom, stored before clamping. It starts at 0, so a first call
     * with zoom 0 does nothing.
     */
    public float currentZoom;

    public ScaleBarLayer(ScreenImageManager mapView) {
        super(mapView);
        resolver = mapController.getProjection();
        lineStart = new ScaleBarSegment(this);
        Bitmap bitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        // The end cap is an L shape: its vertical stroke marks the end of the bar and its foot
        // runs along y = BORDER_WIDTH + ARROW_SIZE. The wide white stroke is drawn first as a
        // halo.
        path.moveTo(BORDER_WIDTH, BORDER_WIDTH);
        path.lineTo(BORDER_WIDTH, BORDER_WIDTH + ARROW_SIZE);
        path.lineTo(BORDER_WIDTH + ARROW_SIZE, BORDER_WIDTH + ARROW_SIZE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(-1);
        paint.setStrokeWidth(3 * TICK_WIDTH);
        paint.setStrokeCap(Cap.SQUARE);
        canvas.drawPath(path, paint);
        // The foot is then extended to the right edge of the bitmap, and the same path is redrawn
        // thin in the dark colour on top of the halo.
        path.lineTo(BITMAP_SIZE, BORDER_WIDTH + ARROW_SIZE);
        paint.setColor(-14671840);
        paint.setStrokeWidth(TICK_WIDTH);
        paint.setStrokeCap(Cap.SQUARE);
        canvas.drawPath(path, paint);
        lineStart.image = bitmap;
        lineStart.imageKey = MapLayer.generateImageKey();
        lineStart.getLayoutParams().gravity = Gravity.START | Gravity.BOTTOM;
        lineEnd = new ScaleBarSegment(this);
        lineEnd.imageKey = MapLayer.generateImageKey();
        Matrix matrix = new Matrix();
        // The right cap is a horizontal flip of the left cap, so both ends match.
        matrix.postScale(-1, 1);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        lineEnd.image = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        lineEnd.getLayoutParams().gravity = Gravity.END | Gravity.BOTTOM;
        tick = new ScaleBarSegment(this);
        tick.imageKey = MapLayer.generateImageKey();
        // The bitmap is one pixel wide, so setScale(len) later makes its width round(len) pixels.
        // It uses the same halo-then-dark stroke as the caps.
        Bitmap tickBitmap = Bitmap.createBitmap(1, ARROW_SIZE, Config.ARGB_8888);
        Canvas tickCanvas = new Canvas(tickBitmap);
        Path tickPath = new Path();
        tickPath.moveTo(0, BORDER_WIDTH);
        tickPath.lineTo(1, BORDER_WIDTH);
        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setStyle(Style.STROKE);
        tickPaint.setColor(-1);
        tickPaint.setStrokeWidth(3 * TICK_WIDTH);
        tickPaint.setStrokeCap(Cap.SQUARE);
        tickCanvas.drawPath(tickPath, tickPaint);
        tickPaint.setColor(-14671840);
        tickPaint.setStrokeWidth(TICK_WIDTH);
        tickPaint.setStrokeCap(Cap.SQUARE);
        tickCanvas.drawPath(tickPath, tickPaint);
        tick.image = tickBitmap;
        tick.getLayoutParams().gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        label = new ScaleBarSegment(this);
        label.getLayoutParams().gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        items.add(lineStart);
        items.add(lineEnd);
        items.add(tick);
        items.add(label);
        // Sizes the bar straight away when the camera already has a position. Otherwise the first
        // setScaleBarZoom call does it.
        CameraPosition copy = mapController.getCameraPosition();
        if (copy != null) {
            updateZoom(copy.zoom);
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Removes only the style images; textBitmaps keeps its entries.
        SparseArray<Bitmap> bmps = textBitmaps;
        int i;
        int c = bmps.size();
        for (i = 0; i < c; ++i) {
            String key;
            key = imageKey(bmps.keyAt(i));
            mapController.getStyle().removeImage(key);
        }
    }

    public void updateZoom(float zoom) {
        if (resolver == null) {
            return;
        }
        // An unchanged zoom returns before any work, so repeated calls with the same value are
        // cheap.
        if (zoom != currentZoom) {
            currentZoom = zoom;
        } else {
            return;
        }
        final float minZ;
        final float maxZ;
        // MEITUAN mode clamps zoom to 2-19 and other modes to 3-20. Both spans are 17 steps, which
        // matches the 18 table entries, so the index stays within 0 to 17.
        if (mapController.getZoomMode() != ZoomMode.MEITUAN) {
            minZ = 3.0f;
            maxZ = 20.0f;
        } else {
            minZ = 2.0f;
            maxZ = 19.0f;
        }
        if (zoom < minZ) {
            zoom = minZ;
        }
        if (zoom > maxZ) {
            zoom = maxZ;
        }
        // Meters per pixel is taken at a fixed latitude rather than the camera's, so the bar
        // depends only on zoom.
        double mpp = resolver.getMetersPerPixelAtLatitude(MapDefaults.BEIJING_CENTER.latitude, zoom);
        // The index counts whole zoom steps above the minimum, and the 0.0001 absorbs float error
        // just below a whole step. Example: at zoom 12.5, MEITUAN mode gives index 10 (500 m) and
        // other modes give index 9 (1000 m).
        int index = (int) (zoom + 0.0001 - minZ);
        if (index > SCALE_LENGTHS.length - 1) {
            index = SCALE_LENGTHS.length - 1;
        }
        Bitmap text;
        text = createScaleText(index);
        label.image = text;
        label.imageKey = imageKey(index);
        float len = lengthInPixels(mpp, index);
        // Too long for the bar: step up to the next scale length
        if (len > MAX_BAR_LENGTH) {
            // A higher index means a shorter distance. The cap keeps it at the last entry, 2 m.
            int newIndex = index + 1;
            if (newIndex > SCALE_LENGTHS.length - 1) {
                newIndex = SCALE_LENGTHS.length - 1;
            }
            text = createScaleText(newIndex);
            label.image = text;
            label.imageKey = imageKey(newIndex);
            len = lengthInPixels(mpp, newIndex);
        }
        // lengthInPixels subtracts both end caps, so short results can be negative. Clamping to 0
        // matters because setScale ignores negative values and would keep the old scale.
        len = Math.max(len, 0.0f);
        tick.setScale(len);
        // Every segment recomputes its width and height from its current image and scale before
        // the totals below are read.
        for (ScaleBarSegment seg : (ArrayList<ScaleBarSegment>) items) {
            seg.updateSize();
        }
        // The layer width is the two caps plus the middle; the label's width is not counted.
        int lineStartWidth = lineStart.getWidth();
        int centerWidth = tick.getWidth() + lineStartWidth;
        width = centerWidth + lineEnd.getWidth();
        height = BAR_HEIGHT;
        update();
    }

    /**
     * Example: 500 m at 2 m per pixel is 250 px, minus 2*BITMAP_SIZE for the two caps.
     */
    public float lengthInPixels(double metersPerPixel, int index) {
        int barSpace = BITMAP_SIZE;
        try {
            return (float) (SCALE_LENGTHS[index] / metersPerPixel) - barSpace * 2;
        } catch (IndexOutOfBoundsException e) {
            float len = (float) (SCALE_LENGTHS[17] / metersPerPixel) - barSpace * 2;
            MapReporter.report(mapController.getMapView().getContext(),
                    3,
                    mapController.getMapKey(),
                    "getLength",
                    5100L,
                    Thread.currentThread() + "" + SCALE_LENGTHS.length + " index:" + index,
                    null, 1.0f);
            return len;
        }
    }

    public Bitmap createScaleText(int index) {
        SparseArray<Bitmap> bmps = textBitmaps;
        Bitmap bitmap = bmps.get(index);
        if (bitmap != null) {
            return bitmap;
        }
        // Lengths under 1000 are shown in meters, longer ones in whole kilometers. Every entry of
        // 1000 or more is a multiple of 1000, so the division loses nothing.
        int length = SCALE_LENGTHS[index];
        StringBuilder buf = new StringBuilder();
        if (length < 1000) {
            buf.append(length);
            buf.append(mapController.getMapView().getContext().getResources()
                    .getString(StringResources.mtmapsdk_scale_unit_meter));
        } else {
            buf.append(length / 1000);
            buf.append(mapController.getMapView().getContext()
                    .getString(StringResources.mtmapsdk_scale_unit_kilometer));
        }
        String text = buf.toString();
        Paint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(TEXT_SIZE);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(STROKE_WIDTH);
        // Width and height each get one stroke width added, so the outline drawn below fits inside
        // the bitmap.
        int textW = (int) paint.measureText(text);
        textW += STROKE_WIDTH;
        FontMetrics metrics = paint.getFontMetrics();
        int textH = (int) (metrics.descent - metrics.ascent);
        textH += STROKE_WIDTH;
        bitmap = Bitmap.createBitmap(textW, textH, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White outline first, then the dark fill on top
        paint.setColor(-1);
        paint.setStyle(Style.STROKE);
        // A baseline at -ascent puts the top of the text at y=0. The quarter-stroke and
        // half-stroke offsets move the outline into the added padding.
        canvas.drawText(text, STROKE_WIDTH * 0.25f, -metrics.ascent + STROKE_WIDTH * 0.5f, paint);
        paint.setColor(-14671840);
        paint.setStyle(Style.FILL);
        canvas.drawText(text, STROKE_WIDTH * 0.25f, -metrics.ascent + STROKE_WIDTH * 0.5f, paint);
        // The bitmap is cached and added to the style under the same key that label.imageKey
        // receives, so later calls for this index return it directly.
        bmps.put(index, bitmap);
        String key = imageKey(index);
        mapController.getStyle().addImage(key, bitmap);
        return bitmap;
    }

    public static String imageKey(int index) {
        // Index 0 gives suffix 20, and each index gets its own key.
        return "MTMAP_SCALE_TEXT_" + (index + 20);
    }

    static {
        BITMAP_SIZE = ARROW_SIZE * 2;
        MAX_BAR_LENGTH = 200.0 / (1.8322494065419166 / DensityUtils.getDensity()) - ARROW_SIZE * 4;
    }
}
