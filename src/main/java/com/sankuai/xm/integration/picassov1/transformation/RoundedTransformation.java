/*
 * Redraws a bitmap at full size with rounded corners of a fixed radius, recycling the input; key()
 * encodes radius and diameter so instances with different radii give different keys.
 */
package com.sankuai.xm.integration.picassov1.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.i0;

public final class RoundedTransformation implements i0 {

	public final int radius;
	public final int diameter;

	public RoundedTransformation(final int radius) {
		this.radius = radius;
		// The diameter is used only in the key string.
		this.diameter = radius * 2;
	}

	@Override
	public final Bitmap a(final Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		RectF rect = new RectF(0.0f, 0.0f, (float)width, (float)height);
		// Passing the same radius for x and y makes each corner a circular arc; pixels outside the
		// rounded rectangle stay transparent in the new bitmap.
		canvas.drawRoundRect(rect, ((float)this.radius), ((float)this.radius), paint);
		bitmap.recycle();
		return result;
	}

	@Override
	public final String key() {
		StringBuilder builder = new StringBuilder("RoundedTransformation(radius=");
		builder.append(this.radius);
		builder.append(", margin=0, diameter=");
		return android.support.v4.media.NumberText.appendNumber(builder, ", cornerType=ALL)", this.diameter);
	}
}
