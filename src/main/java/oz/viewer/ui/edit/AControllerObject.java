package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.RectF;

import org.json.JSONObject;

/**
 * Model of one item on the edit canvas (image or memo): its rectangle and rotation, read from and
 * written to the item JSON that the engine keeps.
 */
public abstract class AControllerObject
{
	private Context				m_context;
	private AEditableBaseView	m_baseView;
	private RectF				m_rect = new RectF();
	private double				m_rotation;

	public AControllerObject(Context context, AEditableBaseView baseView, int type)
	{
		m_context = context;
		m_baseView = baseView;
	}

	public abstract void parse(JSONObject jsonObj);

	public abstract JSONObject serialize();

	public AEditableBaseView getBaseView()
	{
		return m_baseView;
	}

	public Context getContext()
	{
		return m_context;
	}

	public RectF getRect()
	{
		return m_rect;
	}

	public void setRect(float left, float top, float right, float bottom)
	{
		m_rect.set(left, top, right, bottom);
	}

	public void setRect(RectF rect)
	{
		m_rect.set(rect);
	}

	public double getItemRotation()
	{
		return m_rotation;
	}

	public void setItemRotation(double rotation)
	{
		m_rotation = rotation;
	}
}
