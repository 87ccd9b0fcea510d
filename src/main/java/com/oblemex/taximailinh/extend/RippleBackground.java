/*
 * Animates rings by redrawing the view. startRippleAnimation runs a repeating 0 to 1 animator
 * whose updates store progress and invalidate the view, and onDraw paints RING_COUNT circles from
 * that progress. The animator field doubles as the running flag: null means stopped, and onDraw
 * then draws nothing extra.
 */
package com.oblemex.taximailinh.extend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws rings growing from its centre, behind its children, while the ripple
 * animation runs.
 */
public class RippleBackground extends RelativeLayout {
	private static final int RING_COUNT = 3;
	/**
	 * The colour has no alpha byte; onDraw sets the alpha of each ring before drawing it.
	 */
	private static final int RING_COLOR = 0x0099CC;
	private static final int RING_MAX_ALPHA = 160;

	private Paint paint;
	private ValueAnimator animator;
	private float progress;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(RING_COLOR);
		// A ViewGroup skips onDraw unless told otherwise.
		setWillNotDraw(false);
	}

	public void startRippleAnimation() {
		// Already running: keep the one animator.
		if (animator != null) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(3000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopRippleAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The animator repeats forever; stop it so it does not outlive the screen.
		stopRippleAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animator == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-dimension, so the largest ring fits inside the view.
		float maxRadius = Math.min(cx, cy);
		// The rings are evenly spaced in time; each fades out as it grows.
		for (int i = 0; i < RING_COUNT; i++) {
			// The rings are a third of a cycle apart. At progress 0.5 they sit at fractions 0.5,
			// 0.833 and 0.167, each drawn at that share of maxRadius. Their alpha is 160 × (1 −
			// fraction): 80, 26 and 133.
			float fraction = (progress + (float) i / RING_COUNT) % 1f;
			paint.setAlpha((int) (RING_MAX_ALPHA * (1f - fraction)));
			canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
		}
	}
}
