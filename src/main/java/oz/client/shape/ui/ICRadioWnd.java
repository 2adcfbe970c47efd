package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Radio button component (type 52): a circle with its caption. A tap selects it and hands true to
 * the engine through nativeOnClick(boolean); the engine clears the others of its group with
 * setComponentChecked(false).
 */
public class ICRadioWnd extends ICCheckWnd {

	public ICRadioWnd(Context context) {
		super(context, RADIOBUTTON);
	}

	/**
	 * A tap never clears a radio button.
	 */
	@Override
	protected boolean nextCheckState() {
		return true;
	}

	@Override
	protected void drawMark(Canvas canvas, Paint paint, RectF mark) {
		canvas.drawOval(mark, paint);
		if (m_isChecked) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(mark.centerX(), mark.centerY(), mark.width() / 4.0f, paint);
		}
	}
}
