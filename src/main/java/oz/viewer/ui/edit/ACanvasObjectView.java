package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;

import java.io.IOException;
import java.io.InputStream;

/**
 * An item view on the edit canvas. It covers the whole canvas and draws its item inside getRect()
 * (canvas view coordinates). While the tracker drags it, the item is drawn in getRealRect(); the
 * tracker icons are loaded by the subclasses.
 */
public abstract class ACanvasObjectView extends UIViewLayout
{
	protected GestureDetector	mGestureDetector;

	public Bitmap				m_bitmapRotate;
	public Bitmap				m_bitmapSize;
	public Bitmap				m_bitmapSizeWidth;
	public Bitmap				m_bitmapSizeHeight;
	public Bitmap				m_bitmapForeground;
	public Bitmap				m_bitmapBackground;
	public Bitmap				m_bitmapDeleteImamge;
	public int					m_icon_size;
	public int					m_icon_size3_4;

	private AControllerObject	m_controller;
	private RectF				m_rect = new RectF();
	private RectF				m_realRect = new RectF();
	private boolean				m_isMoveMode;
	// -1 none, otherwise one of the ACanvasTrackerView.CHANGE_* modes
	private int					m_changeMode = -1;

	public ACanvasObjectView(Context context, AEditableBaseView view, AControllerObject controller)
	{
		super(context, view);
		m_controller = controller;
	}

	public AControllerObject getController()
	{
		return m_controller;
	}

	public RectF getRect()
	{
		return m_rect;
	}

	public RectF getRealRect()
	{
		return m_realRect;
	}

	public void setRect(float left, float top, float right, float bottom)
	{
		m_rect.set(left, top, right, bottom);
	}

	public void setRect(Rect rect)
	{
		m_rect.set(rect);
	}

	public boolean isMoveMode()
	{
		return m_isMoveMode;
	}

	void setMoveMode(boolean isMoveMode)
	{
		m_isMoveMode = isMoveMode;
	}

	public int getChangeMode()
	{
		return m_changeMode;
	}

	void setChangeMode(int changeMode)
	{
		m_changeMode = changeMode;
	}

	/** Decodes an asset image and closes its stream. */
	protected Bitmap decodeAsset(String path) throws IOException
	{
		InputStream is = getContext().getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}
}
