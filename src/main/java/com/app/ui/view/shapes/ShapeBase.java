/*
 * Abstract base for drawable shapes. It holds a visibility flag, a fill paint and a border paint,
 * which subclasses use in their draw method.
 */
package com.app.ui.view.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class ShapeBase {
	private int fillColor;
	private int borderColor;
	private boolean visible;
	protected Paint paint;
	private Paint borderPaint;

	public ShapeBase() {
		super();
		fillColor = Color.argb(0, 0, 0, 0);
		borderColor = Color.parseColor("#FFFFFF");
		// Shapes start hidden, so no border is drawn until setVisible(true) is called.
		this.visible = false;
		paint = new Paint();
		paint.setColor(this.getFillColor());
		paint.setAntiAlias(true);
		// DST_ATOP composites the body against what is already on the canvas instead of simply
		// painting over it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
	}

	public abstract void draw(Canvas canvas);

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getFillColor() {
		return this.fillColor;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public Paint getBorderPaint() {
		return this.borderPaint;
	}
}
