/*
 * Draws a circular progress indicator in three layers: a grey full circle (only when the view has
 * no background drawable), a secondary arc, and then a main arc on top. Each arc starts at the top
 * and sweeps progress/max of 360 degrees. ArcPaints holds the bounds and paints, and onSizeChanged
 * recomputes the bounds from the view size. The setters clamp progress to 0..max and redraw.
 * ProgressAnimator's stop restores max from savedMax and zeroes both progresses.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgress extends View {

	class ArcPaints {
		public RectF bounds;// 图形显示的矩形
		public boolean enabled;// 显示图形的哪个部分,true即整个图形,false显示圆弧
		public int inset;// 若不为0,则覆盖内容区
		public int strokeWidth;// 线的宽度,一般小于两边padding

		public int color;// 基础进度颜色
		public Paint bgPaint;
		public Paint mainPaint;// 前端进度条的画笔对象
		public Paint subPaint;// 第二进度条画笔对象

		public int startAngle;// 圆弧起始角度

		/**
		 * All paints use FILL. With enabled true, drawArc fills a wedge through the center. Main
		 * and sub share one color, so where they overlap the main arc covers the sub arc.
		 */
		public ArcPaints() {
			bounds = new RectF();
			enabled = true;
			color = 0xFFFFcc00;
			inset = 0;
			strokeWidth = 0;
			// Canvas angles run clockwise from the 3 o'clock direction, so -90 puts the start at
			// 12 o'clock.
			startAngle = -90;

			mainPaint = new Paint();
			mainPaint.setAntiAlias(true);
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setStrokeWidth(strokeWidth);
			mainPaint.setColor(color);

			subPaint = new Paint();
			subPaint.setAntiAlias(true);
			subPaint.setStyle(Paint.Style.FILL);
			subPaint.setStrokeWidth(strokeWidth);
			subPaint.setColor(color);

			bgPaint = new Paint();
			bgPaint.setAntiAlias(true);
			bgPaint.setStyle(Paint.Style.FILL);
			bgPaint.setStrokeWidth(strokeWidth);
			bgPaint.setColor(0xFF888888);
		}

		/**
		 * Half the stroke width is pulled in from each edge, so a stroked outline stays inside.
		 * For example, width 200, strokeWidth 10 and no inset or padding give left 5 and right
		 * 195. A nonzero inset replaces the padding entirely.
		 */
		public void updateBounds(int width, int height) {
			if (inset != 0) {
				bounds.set(inset + strokeWidth / 2, inset + strokeWidth / 2,
						width - strokeWidth / 2 - inset, height - strokeWidth
								/ 2 - inset);
			} else {
				int paddingLeft = getPaddingLeft();
				int paddingRight = getPaddingRight();
				int paddingTop = getPaddingTop();
				int paddingBottom = getPaddingBottom();
				bounds.set(strokeWidth / 2 + paddingLeft, strokeWidth / 2
						+ paddingTop, width - strokeWidth / 2 - paddingRight,
						height - strokeWidth / 2 - paddingBottom);
			}
		}
	}

	private ArcPaints arcConfig;

	private int mainProgress; // 第一进度条进度
	private int subProgress; // 第二进度条进度
	/**
	 * Package-visible so ProgressAnimator can restore it in stop.
	 */
	int max; // 进度条最大值

	private Drawable background;

	private ProgressAnimator progressAnimator;

	class ProgressAnimator {

		class ProgressTask extends TimerTask {

			@Override
			public void run() {
			}
		}

		public Handler handler;
		public ProgressTask task;
		public boolean running;
		public Timer timer;
		public int savedMax;
		public long startTime;
		public int updateInterval;
		public float fraction;

		public ProgressAnimator() {
			handler = new ProgressHandler(this, CircleProgress.this);
			running = false;
			timer = new Timer();
			savedMax = 0;
			updateInterval = 50;
			fraction = 0;
		}

		/**
		 * Does nothing unless running. max is restored before the two setters so that their
		 * clamping uses the saved maximum.
		 */
		public synchronized void stop() {
			if (!running) {
				return;
			}
			running = false;
			max = savedMax;
			setMainProgress(0);
			setSubProgress(0);
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public synchronized int getMainProgress() {
		return mainProgress;
	}

	public synchronized int getSubProgress() {
		return subProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background == null) {
			canvas.drawArc(arcConfig.bounds, 0, 360, arcConfig.enabled,
					arcConfig.bgPaint);
		}
		// The cast to float comes before the division; for example, subProgress 25 with max 100
		// sweeps 90 degrees. The sub arc is drawn first so the main arc lies over it.
		float subSweepAngle = (float) subProgress / max * 360;
		canvas.drawArc(arcConfig.bounds, arcConfig.startAngle, subSweepAngle,
				arcConfig.enabled, arcConfig.subPaint);
		float mainSweepAngle = (float) mainProgress / max * 360;
		canvas.drawArc(arcConfig.bounds, arcConfig.startAngle, mainSweepAngle,
				arcConfig.enabled, arcConfig.mainPaint);
	}

	/**
	 * A single side length d is resolved for both dimensions. d is the background's minimum width,
	 * or the width spec size when there is no background. resolveSize keeps an exact spec, caps d
	 * at an at-most spec, and uses d as it is when the spec is unspecified.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int d = 0;
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// Cached here for onDraw, which skips the grey circle whenever a background exists.
		background = getBackground();
		if (background != null) {// 背景图片的宽度
			d = Math.max(d, background.getMinimumWidth());
			background.getMinimumHeight();
		} else {
			d = w;
		}
		setMeasuredDimension(resolveSize(d, widthMeasureSpec),
				resolveSize(d, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		arcConfig.updateBounds(w, h);
	}

	/**
	 * Clamps after storing: 150 with max 100 becomes 100, and -5 becomes 0. invalidate then
	 * schedules onDraw.
	 */
	public synchronized void setMainProgress(int progress) {
		this.mainProgress = progress;
		if (mainProgress < 0)
			mainProgress = 0;
		if (mainProgress > max)
			mainProgress = max;
		invalidate();
	}

	public synchronized void setSubProgress(int progress) {
		this.subProgress = progress;
		if (subProgress < 0)
			subProgress = 0;
		if (subProgress > max)
			subProgress = max;
		invalidate();
	}

	/**
	 * Runs from the constructor. max starts at 100, so progress values read directly as
	 * percentages.
	 */
	private void init() {
		arcConfig = new ArcPaints();
		progressAnimator = new ProgressAnimator();
		max = 100;
		mainProgress = 0;
		subProgress = 0;
	}
}
