/*
 * Crops a bitmap to its centered square and paints that square as an anti-aliased circle on a new
 * ARGB_8888 bitmap, recycling the input; key() returns a fixed string, since the result depends on
 * no settings.
 */
package com.sankuai.xm.integration.picassov1.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.i0;

public final class CropCircleTransformation implements i0 {

	@Override
	public final Bitmap a(final Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 300x200 source, size is 200 and offsetX is (300-200)/2 = 50, so shifting the
		// shader by -50 puts the middle 200 columns under the circle.
		int offsetX = (bitmap.getWidth() - size) / 2;
		int offsetY = (bitmap.getHeight() - size) / 2;
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Center the square crop on the source bitmap
		if(offsetX != 0 || offsetY != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(((float)(-offsetX)), ((float)(-offsetY)));
			shader.setLocalMatrix(matrix);
		}

		paint.setShader(shader);
		paint.setAntiAlias(true);
		float radius = ((float)size) / 2.0f;
		canvas.drawCircle(radius, radius, radius, paint);
		// The input is recycled here, so callers must not touch the passed bitmap afterwards.
		bitmap.recycle();
		return result;
	}

	@Override
	public final String key() {
		return "CropCircleTransformation()";
	}
}
