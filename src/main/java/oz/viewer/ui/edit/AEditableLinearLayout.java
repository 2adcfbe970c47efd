/*
 * Stores the editor base view given at construction and hands it back through getBaseView, so
 * linear editor views can reach their editor.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout that belongs to an annotation editor.
 */
public class AEditableLinearLayout extends LinearLayout implements AEditableChildView
{
	/**
	 * Assigned only in the constructor and never changed afterwards.
	 */
	private AEditableBaseView m_baseView;

	public AEditableLinearLayout(Context context, AEditableBaseView baseView)
	{
		super(context);
		m_baseView = baseView;
	}

	@Override
	public AEditableBaseView getBaseView()
	{
		return m_baseView;
	}
}
