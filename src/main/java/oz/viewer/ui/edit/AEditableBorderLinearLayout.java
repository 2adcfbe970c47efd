package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

/**
 * Popup panel of the editor: a translucent black rounded rectangle behind its children. The
 * listener, when given, hears once about the first draw with a size.
 */
public class AEditableBorderLinearLayout extends LinearLayout
{
	public interface OnFirstDrawListener
	{
		void onFirstDraw();
	}

	private OnFirstDrawListener	m_onFirstDrawListener;
	private boolean				m_isFirstDraw = true;
	private Paint				m_paint;
	private RectF				m_rect;

	public AEditableBorderLinearLayout(Context context, OnFirstDrawListener listener)
	{
		super(context);
		m_onFirstDrawListener = listener;
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setColor(Color.BLACK);
		m_paint.setAlpha(191);
		m_rect = new RectF();
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(getWidth() == 0 || getHeight() == 0) return;

		m_rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(m_rect, AEditableConst.Size.EDITABLE_GAP_10, AEditableConst.Size.EDITABLE_GAP_10, m_paint);

		if(m_isFirstDraw) {
			m_isFirstDraw = false;
			if(m_onFirstDrawListener != null) m_onFirstDrawListener.onFirstDraw();
		}
	}
}
