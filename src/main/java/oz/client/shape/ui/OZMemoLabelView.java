/*
 * Draws a blue frame around the rectangle set by setDrawPosition and, depending on the option
 * flags, delete, setting and size icons next to three of its corners. getHitInButtonType maps a
 * touch point to the icon under it. Icon bounds are set only in onDraw, so hit tests use the
 * positions from the latest draw.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;

import oz.main.OZStorage;

public class OZMemoLabelView extends View {
	
	public static int BUTTON_TYPE_SIZE = 0;
	public static int BUTTON_TYPE_DELETE = 1;
	public static int BUTTON_TYPE_SETTING = 2;
	public static int BUTTON_TYPE_MEMO = 3;
	
	public boolean _isMovable = false;
	public boolean _isEditable = false;
	public boolean _isChangeable = false;
	public boolean _isMemoLabel = false;
	
	public Drawable _btnSize = null;
	public Drawable _btnDelete = null;
	public Drawable _btnSetting = null;
	
	public float m_scrollY = 0, m_scrollX = 0, m_posY = 0, m_posX = 0;
	
	public float m_left, m_top, m_right, m_bottom;
	
	public float m_scale;
	
	public OZMemoLabelView(Context context) throws IOException {
		super(context);
		// Loads the three icons from the app assets; if a file cannot be opened, the constructor
		// throws IOException.
		_btnSize = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/memo_icon_size@2x.png")));
		_btnDelete = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/memo_icon_delete@2x.png")));
		_btnSetting = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/memo_icon_setting@2x.png")));
	}
	
	public void setMemoLabelOpt(boolean canMovable, boolean canEditable, boolean canChangeable, boolean isMemoLabel) {
		_isMovable = canMovable;
		_isEditable = canEditable;
		_isChangeable = canChangeable;
		_isMemoLabel = isMemoLabel;
	}
	
	/**
	 * Checks delete, then size, then setting, and returns the first whose last drawn bounds
	 * contain the point, or -1 if none does. Before the first draw the bounds are empty, so every
	 * point gives -1.
	 */
	public int getHitInButtonType(int hitX, int hitY) {
		int rsltType = -1;
		
		if(_btnDelete.getBounds().contains(hitX, hitY)) {
			rsltType = BUTTON_TYPE_DELETE;
		}
		else if (_btnSize.getBounds().contains(hitX, hitY)) {
			rsltType = BUTTON_TYPE_SIZE;
		}
		else if (_btnSetting.getBounds().contains(hitX, hitY)) {
			rsltType = BUTTON_TYPE_SETTING;
		}
		
		return rsltType;
	}
	
	void setDrawPosition(float left,float top,float right,float bottom,float scale) {
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_scale = scale;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = null;
		
		paint = new Paint();
		
		canvas.save();
		
		paint.reset();
		paint.setAntiAlias(false);
		
		float fDip = (float) (OZStorage.getDensityDPI());
		
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 6 density units wide, and horizontal lines overrun each side by 3 units,
		// half the stroke, so the corners are filled. With a factor of 2: stroke 12, overhang 6,
		// icons 80 px square.
		paint.setStrokeWidth(6 * fDip);

		float a = 3 * fDip;
		canvas.drawLine(m_left - a, m_top, m_right + a, m_top, paint);
		canvas.drawLine(m_left, m_top, m_left, m_bottom, paint);
		canvas.drawLine(m_right, m_top, m_right, m_bottom, paint);
		canvas.drawLine(m_left - a, m_bottom, m_right + a, m_bottom, paint);

		int btnRound = (int) (40 * fDip);
		
		// Icons sit outside the frame: delete above-left of the top-left corner, setting
		// below-left of the bottom-left, and size below-right of the bottom-right.
		if(_isMemoLabel) {
			_btnDelete.setBounds((int)m_left -btnRound, (int)m_top-btnRound, (int)m_left, (int)m_top);
			_btnDelete.draw(canvas);
		}
		if(_isEditable || _isChangeable) {
			_btnSetting.setBounds((int)m_left-btnRound, (int)m_bottom, (int)m_left, (int)m_bottom+btnRound);
			_btnSetting.draw(canvas);
		}
		if(_isMovable) {
			_btnSize.setBounds((int)m_right,(int)m_bottom,(int)m_right+btnRound,(int)m_bottom+btnRound);
			_btnSize.draw(canvas);
		}
		
		canvas.restore();
	}

	void setScrollPos(float x, float y) {
		m_scrollX = x;
		m_scrollY = y;
	}
}
