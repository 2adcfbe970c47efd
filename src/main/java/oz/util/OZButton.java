package oz.util;

import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * The viewer's button. Besides being a Button it carries
 * - an action code: what an image picker button does (close, shoot, choose, save), or the state of
 *   a toggle in the memo tools (0 checked, -1 unchecked, the default);
 * - whether its look came from a custom resource image (then no default text is put on it);
 * - a touch lock, while which touches pass through it;
 * - whether the dialog builders may set its text size (on unless turned off);
 * - whether its background is a tinted icon, which dims while pressed or disabled instead of
 *   having its own pressed image.
 */
public class OZButton extends Button {

	private int m_action = -1;
	private boolean m_isResource = false;
	private boolean m_notTouch = false;
	private boolean m_isAutoTextSize = true;
	private boolean m_isIconType = false;

	public OZButton(Context context) {
		super(context);
	}

	/**
	 * A button of an input component's own panel (the image picker's action buttons).
	 */
	public OZButton(Context context, View owner) {
		this(context);
	}

	public int getAction() {
		return m_action;
	}

	public void setAction(int action) {
		m_action = action;
	}

	public boolean isResource() {
		return m_isResource;
	}

	public void setResource(boolean isResource) {
		m_isResource = isResource;
	}

	public void setNotTouch(boolean notTouch) {
		m_notTouch = notTouch;
	}

	public boolean isAutoTextSize() {
		return m_isAutoTextSize;
	}

	public void setAutoTextSize(boolean isAutoTextSize) {
		m_isAutoTextSize = isAutoTextSize;
	}

	public void setBackgroundDrawable(Drawable drawable, boolean isIconType) {
		m_isIconType = isIconType;
		setBackgroundDrawable(drawable);
		refreshIconAlpha();
	}

	/**
	 * Tints the drawable with the filter and makes it the background.
	 */
	public void setBackgroundDrawable(Drawable drawable, PorterDuffColorFilter filter) {
		if (drawable != null)
			drawable.setColorFilter(filter);
		setBackgroundDrawable(drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_notTouch)
			return false;
		return super.onTouchEvent(event);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		refreshIconAlpha();
	}

	private void refreshIconAlpha() {
		Drawable background = getBackground();
		if (m_isIconType && background != null)
			background.setAlpha(isPressed() || !isEnabled() ? 0x80 : 0xFF);
	}
}
