/*
 * The builder methods set the border before Picasso runs the transformation, converting dp to
 * pixels with the density read once in the constructor. transform centre-crops the source to a
 * square and paints it through a bitmap shader inside a circle on a new transparent bitmap. It
 * then strokes the border over the edge. key names both settings, so Picasso caches results with
 * different borders apart.
 */
package com.ixvetro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops a picture to a circle, from its centred square, and draws a
 * border around it. The border is white and 2 dp wide unless set otherwise; a width of 0 draws
 * none.
 */
public class CircleTransform implements Transformation {

	private static final float DEFAULT_BORDER_WIDTH_DP = 2f;

	private final float density;
	private int borderColor = Color.WHITE;
	/**
	 * In pixels.
	 */
	private float borderWidth;

	public CircleTransform(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		borderWidth = DEFAULT_BORDER_WIDTH_DP * density;
	}

	public CircleTransform borderColor(int color) {
		borderColor = color;
		return this;
	}

	/**
	 * @param width border width in dp
	 */
	public CircleTransform borderWidth(float width) {
		borderWidth = width * density;
		return this;
	}

	/**
	 * Returns a new ARGB_8888 bitmap as wide as the source's smaller side and recycles the source,
	 * as Picasso requires of a transformation that makes a new bitmap.
	 */
	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Example: a 300 by 200 source gives a size of 200, x of 50 and y of 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		float radius = size / 2f;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(radius, radius, radius, paint);

		if (borderWidth > 0) {
			Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// The stroke is centred on the circle, so it is drawn half its width inside the edge.
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
		}

		// createBitmap can return the source itself when the crop covers all of it, so the bitmap
		// is recycled only once.
		if (squared != source) {
			squared.recycle();
		}
		source.recycle();

		return result;
	}

	@Override
	public String key() {
		return "circle(borderColor=" + borderColor + ",borderWidth=" + borderWidth + ")";
	}
}
