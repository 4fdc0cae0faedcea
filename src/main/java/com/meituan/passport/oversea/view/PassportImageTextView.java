/*
 * Text view that also paints one bitmap on top of its text at a fixed offset. The constructor
 * reads size, margins and source from the PassportImageTextView styleable attributes, decodes the
 * source once and rescales it to the requested width and height. onDraw then paints that scaled
 * bitmap after the text on every draw, mirroring the horizontal offset when a_2.isRtl() is true.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.react.common.network.a_2;
import com.meituan.passport.oversea.library.R;

public class PassportImageTextView extends AppCompatTextView {
    /**
     * Pixel sizes from image_width and image_height, 0 when the attribute is absent.
     */
    public final int imageWidth;
    public final int imageHeight;
    public final int imageMarginLeft;
    public final int imageMarginTop;
    /**
     * Null when image_src is missing or cannot be decoded; otherwise it holds the scaled copy made
     * in the constructor.
     */
    public Bitmap image;
    public final Paint paint;


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mLeft = imageMarginLeft;
        if (image != null) {
            // The offset is measured from the right edge instead: a 300px-wide view with a 20px
            // margin and a 40px bitmap gives mLeft = 300 - 20 - 40 = 240.
            if (a_2.isRtl()) {
                mLeft = this.getWidth() - imageMarginLeft - image.getWidth();
            }
            // Drawn after super.onDraw, so the bitmap covers the text and background beneath it.
            canvas.drawBitmap(image, mLeft, imageMarginTop, paint);
        }
    }

    public PassportImageTextView(Context context) {
        this(context, null);
    }

    public PassportImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PassportImageTextView);
        imageWidth = a.getDimensionPixelSize(R.styleable.PassportImageTextView_image_width, 0);
        imageHeight = a.getDimensionPixelSize(R.styleable.PassportImageTextView_image_height, 0);
        imageMarginLeft = a.getDimensionPixelSize(R.styleable.PassportImageTextView_image_marginLeft, 0);
        imageMarginTop = a.getDimensionPixelSize(R.styleable.PassportImageTextView_image_marginTop, 0);
        int resourceId = a.getResourceId(R.styleable.PassportImageTextView_image_src, 0);
        // A resource id of 0 means image_src was not set, so nothing is decoded and image stays
        // null.
        if (resourceId > 0) {
            image = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        // The attribute values are already copied into fields, so the TypedArray can be recycled
        // here.
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // without an image source there is nothing to scale
        if (image == null) {
            return;
        }

        int width;
        int height;
        int newWidth;
        int newHeight;
        width = image.getWidth();
        height = image.getHeight();
        newWidth = imageWidth;
        newHeight = imageHeight;
        float scaleWidth = 0;
        float scaleHeight = 0;

        // Factors map the decoded size onto the requested one: a 120x60 source with image_width 40
        // and image_height 20 gives 40/120 and 20/60, both about 0.333. A width or height
        // attribute of 0 yields a zero factor, and createBitmap rejects a zero-sized result, so
        // both must be set whenever image_src is.
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(scaleWidth, scaleHeight);
        // The filter flag true smooths the scaled pixels; the scaled copy replaces the decoded
        // bitmap in the field.
        image = Bitmap.createBitmap(image, 0, 0, width, height, mMatrix, true);
    }
}
