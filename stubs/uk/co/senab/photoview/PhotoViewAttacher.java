// Stand-in for the PhotoView library's attacher (uk.co.senab.photoview), which no registry this
// project reaches serves. It makes an ImageView zoomable as the callers use it: pinch to zoom up to
// the maximum scale, drag to pan, double tap between 1x and the medium scale, single tap to the
// click listener. Written from its callers.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /** Told of a single tap on the image. */
    public interface OnViewClickListener {
        void onViewClick(ImageView view);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private OnViewClickListener clickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(maximumScale, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onViewClick(PhotoViewAttacher.this.imageView);
                }
                return clickListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < mediumScale ? mediumScale : 1f;
                suppMatrix.postScale(target / getScale(), target / getScale(), e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
        update();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    /** The image never zooms out below its fitted size. */
    public float getMinimumScale() {
        return 1f;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** MATRIX is not a type of the image's fit and is ignored. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    /** Fits the image again for its current size and drops any zoom. */
    public void update() {
        suppMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            float widthScale = viewWidth / src.width();
            float heightScale = viewHeight / src.height();
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((viewWidth - src.width()) / 2f, (viewHeight - src.height()) / 2f);
                    break;
                case CENTER_CROP:
                    float crop = Math.max(widthScale, heightScale);
                    baseMatrix.postScale(crop, crop);
                    baseMatrix.postTranslate((viewWidth - src.width() * crop) / 2f, (viewHeight - src.height() * crop) / 2f);
                    break;
                case CENTER_INSIDE:
                    float inside = Math.min(1f, Math.min(widthScale, heightScale));
                    baseMatrix.postScale(inside, inside);
                    baseMatrix.postTranslate((viewWidth - src.width() * inside) / 2f, (viewHeight - src.height() * inside) / 2f);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    /** Detaches from the view; the view keeps the image as last drawn. */
    public void cleanup() {
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
        clickListener = null;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (zoomable) {
            handled |= scaleDetector.onTouchEvent(event);
        }
        return handled || zoomable;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
