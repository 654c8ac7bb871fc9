/*
 * Draws a circular progress indicator. onDraw paints a full background circle, then a
 * second-colour arc from the top sweeping clockwise by progress/max. In ring style it also draws
 * the whole-number percentage in the middle. The constructor reads every look setting once from
 * the layout attributes, with defaults where they are absent. setProgress is the only way the
 * value changes, and it schedules the redraw. One Paint is shared across all draw steps.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renletia.child_massage.app.R;

/**
 * A ring that fills clockwise with the progress, with the percentage in its middle. Colours,
 * widths, the maximum and the style (STROKE: a ring, FILL: a filled sector) come from the
 * RoundProgressBar attributes.
 */
public class RoundProgressBar extends View {
	// 与属性 style 的取值相同
	public static final int FILL = 0;
	/**
	 * Also the default style when the layout gives none.
	 */
	public static final int STROKE = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.BLUE);
		roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.BLUE);
		textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = typedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		// Every attribute must be read before this, since recycling hands the TypedArray back.
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The x and y centre both come from the width (integer halving, so 201 gives 100), so the
		// view should be at least as tall as it is wide. For example, width 200 with roundWidth 10
		// gives centre 100 and radius 95, which keeps the whole stroke inside the bounds.
		float centre = getWidth() / 2;
		float radius = centre - roundWidth / 2;

		paint.setAntiAlias(true);
		paint.setColor(roundColor);
		// The style and width are set again on each draw because the FILL branch and the text step
		// leave the shared Paint changed from the last draw.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == STROKE) {
			// The sweep is integer arithmetic: progress 25 of 100 gives 90 degrees, starting at
			// -90 so the arc begins at the top.
			canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// useCenter true closes the arc through the centre, giving a filled sector instead of
			// a band.
			canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
		}

		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Multiplying by 100f keeps the fraction before the cast truncates: progress 1 of 3
			// shows 33%.
			String percent = (int) (100f * progress / max) + "%";
			// Starting half the measured width left of centre centres the text across. Adding half
			// the text size lowers the baseline so the digits sit near the middle.
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}

	/**
	 * Keeps the progress between 0 and max and redraws; it may be called from any thread.
	 */
	public synchronized void setProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100 when max is 100.
		// postInvalidate queues the redraw for the UI thread, which is why callers on other
		// threads can use this.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}
}
