package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

/**
 * Toggle button component (type 87): drawn as a button that stays pressed while on. A tap flips
 * it and hands the new state to the engine through nativeOnClick(boolean).
 */
public class ICToggleButtonWnd extends OZInputComponent {

	/** Pressed by the finger now; set by OZInputComponent.onTouch. */
	boolean isDown = false;

	/** Time of the last press, in milliseconds. */
	long isDownLastTime = 0;

	private boolean m_isChecked;

	private String[] m_text_tokens;

	public ICToggleButtonWnd(Context context) {
		super(context, TOGGLEBUTTON);

		bringToFront();
		realDraw_paint = createPaintGraphicType();
	}

	@Override
	protected void Open() {
		super.Open();

		if (!getComponentEnabled())
			return;
		m_isChecked = !m_isChecked;
		nativeOnClick(m_isChecked);
		repaint();
		onCloseInputComponent(true);
	}

	@Override
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface) {
		drawButton(this, canvas, left, top, right, bottom, scale, fontSize, typeface, realDraw_paint, isComponentTransparent(), isDown || m_isChecked,
				m_text_tokens, getComponentTextColor(), isTextBold(), getComponentGravity());
	}

	protected void setComponentChecked(boolean isChecked) {
		m_isChecked = isChecked;
	}

	protected void setComponentText(String text) {
		m_text_tokens = getTextToken(text != null ? text : "", isReverseTextToken(getComponentGravity()));
	}
}
