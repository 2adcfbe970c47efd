/*
 * Subclasses can pass another component type through the protected constructor and override
 * nextCheckState or drawMark to change how the state moves and how the mark looks. The caption is
 * split into tokens once, in setComponentText, and each draw reuses them.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import oz.util.OZTypeface;

/**
 * Check box component (type 53): a box with its caption. A tap flips the check and hands the new
 * state to the engine through nativeOnClick(boolean).
 */
public class ICCheckWnd extends OZInputComponent {

	protected boolean m_isChecked;

	private String[] m_text_tokens;

	public ICCheckWnd(Context context) {
		this(context, CHECKBOX);
	}

	protected ICCheckWnd(Context context, int type) {
		super(context, type);

		bringToFront();
		realDraw_paint = createPaintGraphicType();
	}

	@Override
	protected void Open() {
		super.Open();

		// A disabled box returns right after the base Open, with its state unchanged and nothing
		// sent.
		if (!getComponentEnabled())
			return;
		m_isChecked = nextCheckState();
		nativeOnClick(m_isChecked);
		repaint();
		onCloseInputComponent(true);
	}

	/**
	 * A check box flips.
	 */
	protected boolean nextCheckState() {
		return !m_isChecked;
	}

	/**
	 * The mark is a square as high as the text, at the left; the caption follows it.
	 */
	@Override
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface) {
		setComponentBounds(left, top, right, bottom, scale);

		Paint paint = getRealDrawPaint();
		// Example: fontSize 10, scale 2 and a 30-high box give textSize 20 and side 20, so markTop
		// is top + 5. The mark then spans left+5 to left+25, and the caption starts at left+30.
		float textSize = Math.abs(fontSize * scale);
		float side = Math.min(bottom - top, textSize);
		float markTop = top + (bottom - top - side) / 2.0f;
		RectF mark = new RectF(left + side / 4.0f, markTop, left + side / 4.0f + side, markTop + side);

		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(getComponentTextColor());
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width grows with the scale but never drops below one pixel.
		paint.setStrokeWidth(Math.max(1.0f, scale));
		drawMark(canvas, paint, mark);

		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(getComponentTextColor());
		new OZTypeface(canvas, typeface).setTypefaceToPaint(paint);
		paint.setFakeBoldText(isTextBold());
		paint.setTextSize(textSize);
		drawTextSelf(canvas, paint, m_text_tokens, mark.right + side / 4.0f, top, right, bottom, textSize, getComponentGravity());
	}

	protected void drawMark(Canvas canvas, Paint paint, RectF mark) {
		canvas.drawRect(mark, paint);
		if (m_isChecked) {
			// The tick runs from 20% across at mid-height down to 45% across, 20% above the
			// bottom, then up to 15% from the right and 20% below the top.
			canvas.drawLine(mark.left + mark.width() * 0.2f, mark.centerY(), mark.left + mark.width() * 0.45f, mark.bottom - mark.height() * 0.2f, paint);
			canvas.drawLine(mark.left + mark.width() * 0.45f, mark.bottom - mark.height() * 0.2f, mark.right - mark.width() * 0.15f, mark.top + mark.height() * 0.2f, paint);
		}
	}

	/**
	 * Unlike Open, this sets the state without calling nativeOnClick and without repainting.
	 */
	protected void setComponentChecked(boolean isChecked) {
		m_isChecked = isChecked;
	}

	protected void setComponentText(String text) {
		// A null text becomes empty, and the gravity decides whether the tokens come out reversed.
		m_text_tokens = getTextToken(text != null ? text : "", isReverseTextToken(getComponentGravity()));
	}
}
