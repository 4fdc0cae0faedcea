/*
 * Owns the two screen overlays drawn over the map, a logo image and a scale bar, and drives them
 * together on the same ScreenImageManager. Logo bitmaps are decoded from drawable resources the
 * first time they are needed and kept in fields, so later logo switches reuse them. The scale bar
 * starts invisible. animateLogoFadeOut fades the logo out over ANIMATION_DURATION and can reveal
 * the bar when the fade ends. onPause cancels any running fade and removes both layers, and
 * onResume updates both again, so the two are called as a pair around the host's lifecycle.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.animation.LinearInterpolator;

import com.sankuai.meituan.mapsdk.mtmapadapter.DrawableResourceIds;

public final class MapOverlayController {

    public final ScreenImageManager mapView;
    public final ScreenBitmapWidget logoLayer;
    public final ScaleBarLayer scaleLayer;
    public Bitmap mapLogo;
    public Bitmap mapboxLogo;
    public Bitmap hereLogo;
    public Bitmap combinedLogo;
    /**
     * Holds the running logo fade, or null. The animator's own listeners reset it to null when it
     * ends or is cancelled, and setScaleBarVisible and onPause cancel it.
     */
    public ValueAnimator zoomAnimator;

    public MapOverlayController(ScreenImageManager mapView) {
        this.mapView = mapView;
        logoLayer = new ScreenBitmapWidget(mapView);
        scaleLayer = new ScaleBarLayer(mapView);
        // The logo starts fully visible and the scale bar hidden, which is the state
        // animateLogoFadeOut needs before it will run.
        logoLayer.setAlpha(1.0f);
        scaleLayer.setAlpha(0.0f);
    }

    public Bitmap loadBitmap(int resId) {
        Resources res = mapView.getMapController().getMapView().getContext().getResources();
        // Decodes on the calling thread each time it is called, which is why setLogoType keeps the
        // results in the logo fields.
        return BitmapFactory.decodeResource(res, resId);
    }

    public void setLogoType(int type) {
        Bitmap bitmap = null;
        // Types 1 to 4 select a logo. Any other value leaves bitmap null, so the current logo
        // stays as it is.
        switch (type) {
            case 1:
                if (mapLogo == null) {
                    mapLogo = loadBitmap(DrawableResourceIds.mtmapsdk_map_logo);
                }
                bitmap = mapLogo;
                break;

            case 3:
                if (mapboxLogo == null) {
                    mapboxLogo = loadBitmap(DrawableResourceIds.mtmapsdk_mapbox_logo);
                }
                bitmap = mapboxLogo;
                break;

            case 2:
                if (hereLogo == null) {
                    hereLogo = loadBitmap(DrawableResourceIds.here_map_logo);
                }
                bitmap = hereLogo;
                break;

            case 4:
                // Both logos side by side, vertically centred, 20px apart
                if (combinedLogo == null) {
                    if (mapLogo == null) {
                        mapLogo = loadBitmap(DrawableResourceIds.mtmapsdk_map_logo);
                    }
                    Bitmap mtLogo = mapLogo;
                    if (mapboxLogo == null) {
                        mapboxLogo = loadBitmap(DrawableResourceIds.mtmapsdk_mapbox_logo);
                    }
                    Bitmap mbLogo = mapboxLogo;
                    // Example: a 100x30 first logo and an 80x40 second logo give a 200x40 canvas.
                    // The first logo is drawn at y=5 and the second at x=120, y=0.
                    int mtW = mtLogo.getWidth(), mtH = mtLogo.getHeight();
                    int mbW = mbLogo.getWidth(), mbH = mbLogo.getHeight();
                    int h = Math.max(mtH, mbH);
                    combinedLogo = Bitmap.createBitmap(
                            mbW + mtW + 20, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(combinedLogo);
                    canvas.drawBitmap(mtLogo, 0, (h - mtH) * 0.5f, null);
                    canvas.drawBitmap(mbLogo, mtW + 20, (h - mbH) * 0.5f, null);
                }
                bitmap = combinedLogo;
                break;
        }
        if (bitmap == null) {
            return;
        }
        logoLayer.updateBitmap(bitmap);
    }

    public void setScaleBarZoom(float zoomLevel) {
        scaleLayer.updateZoom(zoomLevel);
    }

    public void animateLogoFadeOut(final boolean showScaleBar) {
        // A logo below full opacity, whether hidden or mid-fade, is left alone, so repeated calls
        // don't restart the fade.
        if (logoLayer.getAlpha() < 1) {
            return;
        }

        if (zoomAnimator != null) {
            // Cancelling fires the old animator's listeners, which set the field to null. The new
            // animator is assigned right after.
            zoomAnimator.cancel();
        }

        zoomAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        zoomAnimator.setDuration(ANIMATION_DURATION);
        zoomAnimator.setInterpolator(new LinearInterpolator());
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                logoLayer.setAlpha((Float) animator.getAnimatedValue());
            }
        });

        zoomAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animator) {
                zoomAnimator = null;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                zoomAnimator = null;
                // showScaleBar is captured per call, so the fade that actually finishes decides
                // whether the bar appears. zoomAnimator is already null here, so
                // setScaleBarVisible has nothing to cancel.
                if (showScaleBar) {
                    setScaleBarVisible(true);
                }
            }
        });
        zoomAnimator.start();
    }

    public void onResume() {
        logoLayer.update();
        scaleLayer.update();
    }

    public void onPause() {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        logoLayer.remove();
        scaleLayer.remove();
    }

    public void setLogoVisible(boolean visible) {
        float a = visible ? 1.0f : 0.0f;
        logoLayer.setAlpha(a);
    }

    public void setScaleBarVisible(boolean visible) {
        // Showing or hiding the scale bar stops any logo fade where it is, which leaves the logo
        // at its partial alpha.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        float a = visible ? 1.0f : 0.0f;
        scaleLayer.setAlpha(a);
    }

    public void resetAnchors() {
        logoLayer.setAnchorMode(3);
        scaleLayer.setAnchorMode(3);
    }

    public boolean hitTestLogo(int chkId, int[] mapLoc) {
        return logoLayer.hitTest(chkId, mapLoc);
    }

    public boolean hitTestScaleBar(int chkId, int[] mapLoc) {
        return scaleLayer.hitTest(chkId, mapLoc);
    }

    public void layoutOverlays(int mode, int[] padding) {
        // Both overlays get the same mode and padding, so they are placed against the same insets.
        logoLayer.updateLayout(mode, padding);
        scaleLayer.updateLayout(mode, padding);
    }

    /**
     * Milliseconds, as ValueAnimator.setDuration expects.
     */
    private static final int ANIMATION_DURATION = 250;
}
