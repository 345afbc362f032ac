/*
 * Draws a row of inactive dots, one per item of the data source or three without one, and a white
 * dot that slides along the row as progress grows. setProgress shows the view and redraws it, and
 * when an animation that uses animationListener ends, the view hides itself.
 */
package com.dorlavo.momark.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public final class DotIndicatorView extends View implements
		AnimationListener, ProgressIndicator {
	private IndicatorSource dataSource;

	/**
	 * Radius in raw pixels; dot centers sit three radii apart, 24 px at 8, leaving an 8 px gap
	 * between 16 px dots.
	 */
	private float dotRadius = 8.0f;

	private int selectedPosition = 0;

	private final Paint dotPaint;

	private final Paint progressPaint;

	private int progress = 0;
	private int dataWidth = 0;
	/**
	 * Exposes this view as a listener so callers can attach it to an animation that should hide
	 * the indicator when it finishes.
	 */
	public AnimationListener animationListener = this;

	@Override
	public final void setProgress(int progress) {
		// Reads dataSource without a null check, so setDataSource must come first.
		setVisibility(VISIBLE);
		this.progress = progress;
		dataWidth = dataSource.getWidth();
		invalidate();
	}


	@Override
	public final void setDataSource(IndicatorSource source) {
		this.dataSource = source;
		dataWidth = dataSource.getWidth();
		this.invalidate();
	}


	@Override
	public final void onAnimationEnd(Animation animation) {
		setVisibility(GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = 3;

		if (dataSource != null) {
			count = dataSource.getCount();
		}

		float dx = dotRadius;

		float x = getPaddingLeft();
		float y = getPaddingTop() + dotRadius;

		for (int i = 0; i < count; i++) {
			// With no padding, dot 2 is centered at 0 + 2 * 24 + 8 = 56.
			canvas.drawCircle(x + (i * (dotRadius * 2 + dotRadius)) + dx, y,
					dotRadius, dotPaint);
		}
		x += progressOffset();

		canvas.drawCircle(x + dx, y, dotRadius, progressPaint);
	}

	// scales the source's progress from its width onto the dot spacing
	private float progressOffset() {
		// A zero width keeps the white dot on the first position.
		if (dataWidth == 0) {
			return 0;
		}
		// One dataWidth of progress moves the white dot one dot step; progress 150 over width 300
		// gives 150 * 24 / 300 = 12 px.
		return progress * (dotRadius * 2 + dotRadius) / dataWidth;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSize;

		if (widthSpecMode == MeasureSpec.EXACTLY) {
			widthSize = widthSpecSize;
		} else {
			int count = 3;

			if (dataSource != null) {
				count = dataSource.getCount();
			}

			float width = getPaddingLeft() + getPaddingRight()
					+ (count << 1) * dotRadius;
			// Three dots with no padding: 48 from the diameters plus 16 for the two gaps plus 1
			// gives 65 px.
			widthSize = (int) ((count - 1) * dotRadius + width + 1.0f);

			if (widthSpecMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(widthSize, widthSpecSize);
			}
		}

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightSpecMode != MeasureSpec.EXACTLY) {
			// Fits one dot diameter plus padding, 17 px with no padding; UNSPECIFIED takes this
			// value and AT_MOST caps it at the offered size.
			int height = (int) (2.0f * dotRadius + getPaddingTop()
					+ getPaddingBottom() + 1.0f);

			if (heightSpecMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(height, heightSize);
			} else {
				heightSize = height;
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	public DotIndicatorView(Context context) {
		super(context);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0xA9A9A9A9);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(Color.WHITE);

	}
}
