/*
 * A SeekBar drawn and touched as a vertical bar: measure specs and sizes are swapped, the canvas
 * is turned a quarter turn, and touch height is mapped to progress with the top as the maximum.
 * setMinMax shifts the range so progress is stored from zero, and the drawn label adds
 * minimumValue back.
 */
package oz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public int minimumValue = 0;

	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	String mText;

	public VerticalSeekBar(Context context) {
		super(context);
		p.setColor(Color.WHITE);
		p.setTextSize(20);
	}

	// Don't forget this or the measurement won't update!
	@Override
	protected synchronized void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// onMeasure must call measure we can't do it ourselves because we don't
		// know onMeasure's implementation
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	// width and height are swapped for the rotated bar
	@Override
	public void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		// The label reads title=value, e.g. min 10 and progress 15 draw 25 after the "="; before
		// setTitleText the title part prints as null.
		canvas.drawText(mText + "=" + (getProgress() + minimumValue), 20, 20, p);

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!this.isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			// The top of the bar is max and the bottom is 0: with max 100 and height 400, a touch
			// at y 100 gives 100 - 25 = 75. setProgress clamps touches outside the bar.
			setProgress(this.getMax()
					- (int) (this.getMax() * event.getY() / this.getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	public void setMinMax(int min, int max) {
		minimumValue = min;
		// The stored range is 0 to max - min, e.g. 10..50 is stored as 0..40.
		super.setMax(max - minimumValue);
	}

	public void setTitleText(String str) {
		mText = str;
	}

}
