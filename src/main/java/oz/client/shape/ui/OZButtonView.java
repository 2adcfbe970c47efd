package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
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

	public OZButtonView(Context context) throws IOException {
		super(context);
	}

	/**
	 * Places the veil on the rectangle, in the coordinates of the component that holds it.
	 */
	public void setRect(float left, float top, float right, float bottom) {
		setLayoutParams(new AbsoluteLayout.LayoutParams((int)(right - left), (int)(bottom - top), (int)left, (int)top));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
