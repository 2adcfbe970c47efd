/*
 * A button component that draws itself through drawButton and runs a native click handler when it
 * is opened. Its text is split into tokens whose order depends on the gravity. The tokens are
 * rebuilt whenever the text changes or the gravity's reversing state changes.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

import java.io.IOException;

public class ICButtonWnd extends OZInputComponent {

	boolean isDown = false;
	String m_text = "";

	private String[] m_text_tokens;
	private int m_buttonType;

	public ICButtonWnd(Context context) {
		super(context, 51);

		bringToFront();
		realDraw_paint = createPaintGraphicType();
	}

	public native void nativeOnClick();
	/**Click 이벤트 호출.*/
	public void onClick() {
		// A disabled button ignores the click entirely, including the native callback.
		if (!getComponentEnabled())
			return;
		if (isInputRender()) {
		    try {
		        OZButtonView  buttonView = new OZButtonView(this.getContext());
		        buttonView.setRect(m_left, m_top, m_right, m_bottom);
		        // In input render mode, a button view covering the component rectangle is added
		        // before the native click runs.
		        addView(buttonView);
		    }catch (IOException ex) {
		        ex.printStackTrace();
		    }
		}
		nativeOnClick();
		onCloseInputComponent(false);
	}

	@Override
	protected void Open() {
		super.Open();

		// When the keyboard is open, it is removed first and scroll events are ignored, and the
		// click runs 200 ms later instead of at once.
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					onClick();
				}
			}, 200);
		} else
			onClick();
	}
	
	@Override
	protected void realDraw(Canvas canvas, float left, float top,
			float right, float bottom, float dpi_scale, int drawmode, Typeface drawmode_typeface) {
		final boolean isTrans = isComponentTransparent();
		drawButton(this, canvas, left, top, right, bottom, dpi_scale, drawmode, drawmode_typeface,
				realDraw_paint, isTrans, isDown, m_text_tokens, getComponentTextColor(), isTextBold(),
				getComponentGravity());
	}

	protected void setComponentButtonType(int buttonType) {
		m_buttonType = buttonType;
	}

	protected void setComponentGravity(int value, boolean isEform) {
		boolean prevReverseToken = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(value);
		boolean curReverseToken = isReverseTextToken(getComponentGravity());
		// The tokens are rebuilt only when the reversing state changes, because the text itself
		// has not changed.
		if (prevReverseToken != curReverseToken) {
			m_text_tokens = getTextToken(m_text, curReverseToken);
		}

		setIsEform(isEform);
	}

	protected void setComponentText(String text) {
		m_text = text;
		m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
	}
}
