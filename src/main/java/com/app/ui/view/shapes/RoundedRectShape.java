/*
 * Draws a rounded rectangle on a Canvas with the fill paint inherited from ShapeBase. When the
 * shape is visible, it first draws a larger rectangle with the base's border paint behind that
 * fill.
 */
package com.app.ui.view.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundedRectShape extends ShapeBase {

	private int left;
	private int top;
	private int width;
	private int height;

	/**
	 * Builds the RectF from edges rather than a size, so callers pass right and bottom already
	 * added up.
	 */
	private static void drawRoundedRect(Canvas canvas, float left, float top,
			float right, float bottom, Paint paint) {
		RectF rect = new RectF(left, top, right, bottom);
		// The radius is half the height, so the short ends come out fully round; top 100 and
		// bottom 160 give a radius of 30.
		float round = (bottom - top) / 2.0f;
		canvas.drawRoundRect(rect, round, round, paint);
	}

	public RoundedRectShape(int left, int top, int width, int height) {
		super();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return this.left;
	}

	@Override
	public void draw(Canvas canvas) {

		if (this.isVisible()) {
			// Outer border, drawn when the shape is marked visible
			float borderWidth = 30;
			// The border grows the box by 30 on every side, so left 10 and width 100 give a border
			// from -20 to 140.
			float left = this.getLeft() - borderWidth;
			float top = this.getTop() - borderWidth;
			float right = this.getLeft() + this.getWidth() + borderWidth;
			float bottom = this.getTop() + this.getHeight() + borderWidth;
			Paint borderPaint = this.getBorderPaint();
			drawRoundedRect(canvas, left, top, right, bottom, borderPaint);
		}

		// The fill pass runs whether or not the shape is visible; only the border depends on the
		// flag.
		float left = this.getLeft();
		float top = this.getTop();
		float right = this.getLeft() + this.getWidth();
		float bottom = this.getTop() + this.getHeight();
		drawRoundedRect(canvas, left, top, right, bottom, this.paint);
	}

	public int getTop() {
		return this.top;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

}
