/*
 * An ImageView that draws a progress arc clockwise from the top, sweeping 360 degrees times
 * progress. An ObjectAnimator moves the "progress" property toward 1.0 over the duration given to
 * play, and its update listener invalidates the view so onDraw repaints the arc. setProgress turns
 * 1.0 back into 0, so a finished run leaves an empty circle. Colours and stroke width come from
 * XML attributes, read once in the constructor.
 */
package com.ixvetro.android.customviews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ixvetro.ixvetro.R;

public class CircularProgressBar extends ImageView {
	private static final int CIRCLE_STROKE_WIDTH = 3;
	/**
	 * The animator's end value, which is a full circle.
	 */
	private static final float PROGRESS = 1.0f;
	private static final String ANIMATOR_PROPERTY_NAME = "progress";

	private Paint backgroundColorPaint = new Paint();

	private Paint markerColorPaint;
	private Paint progressColorPaint;
	
	private int halfWidth;

	private int progressColor;
	private int progressBackgroundColor;

	/**
	 * The constructor replaces this default with the attribute value, which defaults to 10.
	 */
	private int circleStrokeWidth = CircularProgressBar.CIRCLE_STROKE_WIDTH;

	private final RectF circleBounds = new RectF();

	private ObjectAnimator progressBarAnimator;

	private float progress = 0;
	private float markerProgress = 0;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Obtain properties
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);

		try {
			progressColor = typedArray.getColor(R.styleable.CircularProgressBar_progressColor, Color.WHITE);
			progressBackgroundColor = typedArray.getColor(R.styleable.CircularProgressBar_progressBackgroundColor, Color.TRANSPARENT);

			markerProgress = typedArray.getFloat(R.styleable.CircularProgressBar_progressIndicator, 0f);
			// This value becomes the stroke width of the progress paint, and half of it becomes
			// the stroke width of the marker paint.
			circleStrokeWidth = (int) typedArray.getDimension(R.styleable.CircularProgressBar_progressCircleDiameter, 10f);
			
			// A zero-length animator is created here so progressBarAnimator is never null after
			// construction.
			initializeAnimator(0);

			// draw
			updateBackgroundColor();
			updateMarkerColor();
			updateProgressColor();
		} finally {
			typedArray.recycle();
		}
	}
	
	public void initializeAnimator(long duration) {
		if (progressBarAnimator != null) {
			Log.v("Ixvetro", "Cancel progressBarAnimator before creating new one");
			progressBarAnimator.cancel();
		}
		
		// With a single value, ObjectAnimator starts from the property's current value. For
		// example, with progress at 0.5, play(4000) sweeps the arc from 180 to 360 degrees over 4
		// seconds.
		progressBarAnimator = ObjectAnimator.ofFloat(this, ANIMATOR_PROPERTY_NAME, PROGRESS);				
		progressBarAnimator.setDuration(duration);
		progressBarAnimator.setInterpolator(null); // No easing
		progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((Float) animation.getAnimatedValue());
				// invalidate makes the view redraw the arc with the new progress.
				invalidate();
			}
		});
	}

	private float getCurrentRotation() {
		// For example, a progress of 0.25 gives a 90 degree sweep.
		return 360 * progress;
	}

	public float getMarkerProgress() {
		return markerProgress;
	}

	public float getProgress() {
		return progress;
	}

	public int getProgressColor() {
		return progressColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Moves the origin to the centre so that circleBounds, which is centred on (0,0), lands in
		// the middle; because half the width is used for both axes, this is the true centre only
		// for a square view.
		canvas.translate(halfWidth, halfWidth);
		// The start angle of 270 degrees is the top of the circle on an Android canvas.
		canvas.drawArc(circleBounds, 270, getCurrentRotation(), false, progressColorPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		halfWidth = getMeasuredWidth() / 2;
		// For example, a width of 100 gives halfWidth 50 and a radius of 50 - 3 - 5 = 42, so the
		// bounds run from -42 to 42; the fixed constant is used here, not the stroke width read
		// from attributes.
		final float circleDiameter = halfWidth - CIRCLE_STROKE_WIDTH - 5;
		circleBounds.set(-circleDiameter, -circleDiameter, circleDiameter, circleDiameter);
	}
	
	public void play(long duration) {
		// A negative duration is clamped to 0, which makes the animator jump straight to the end,
		// where progress wraps to 0.
		if (duration < 0) {
			duration = 0;
		}
		
		setSelected(true);	
		
		initializeAnimator(duration);
		Log.v("Ixvetro", "duration:" + duration);
		progressBarAnimator.start();
	}

	/**
	 * Cancelling keeps the current progress, so a later play continues from it; stop also resets
	 * progress to 0.
	 */
	public void pause() {
		setSelected(false);
		if (progressBarAnimator != null) {
			progressBarAnimator.cancel();
		}
	}

	public void stop() {		
		pause();

		progress = 0;
		invalidate();
	}

	public void setProgress(float progress) {		
		// Any value of 1.0 or more becomes 0, so a completed animation clears the arc instead of
		// showing a full ring.
		this.progress = (progress >= 1.f) ? 0 : progress;
	}

	private void updateBackgroundColor() {
		backgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundColorPaint.setColor(progressBackgroundColor);
		backgroundColorPaint.setStyle(Paint.Style.STROKE);
		backgroundColorPaint.setStrokeWidth(100f);
		invalidate();
	}

	private void updateMarkerColor() {
		markerColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerColorPaint.setColor(progressBackgroundColor);
		markerColorPaint.setStyle(Paint.Style.STROKE);
		// Integer division is used, so for example a stroke width of 7 gives a marker width of 3.
		markerColorPaint.setStrokeWidth(circleStrokeWidth / 2);
		invalidate();
	}

	private void updateProgressColor() {
		progressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressColorPaint.setColor(progressColor);
		progressColorPaint.setStyle(Paint.Style.STROKE);
		progressColorPaint.setStrokeWidth(circleStrokeWidth);
		invalidate();
	}
}
