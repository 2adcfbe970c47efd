package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.IOException;

/**
 * Pressed look of a button drawn by the engine: a dark veil over the button's rectangle that
 * removes itself a moment after it is shown.
 */
public class OZButtonView extends View {

	private static final int PRESSED_COLOR = 0x40000000;

	private static final int SHOW_TIME = 150;

	private final RectF m_rect = new RectF();

	public OZButtonView(Context context) throws IOException {
		super(context);
	}

	/**
	 * The button's rectangle, in the coordinates of the container of the components.
	 */
	public void setRect(float left, float top, float right, float bottom) {
		m_rect.set(left, top, right, bottom);
	}

	/**
	 * Placed on the rectangle wherever the component that holds it sits in the container.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getParent() instanceof View) {
			View parent = (View)getParent();
			setLayoutParams(new AbsoluteLayout.LayoutParams((int)m_rect.width(), (int)m_rect.height(), (int)m_rect.left - parent.getLeft(), (int)m_rect.top - parent.getTop()));
		}
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getParent() instanceof ViewGroup) {
					((ViewGroup)getParent()).removeView(OZButtonView.this);
				}
			}
		}, SHOW_TIME);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(PRESSED_COLOR);
	}
}
