/*
 * Stores the editor base view given at construction and hands it back through getBaseView, so
 * frame-based editor views can reach their editor.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that belongs to an annotation editor.
 */
public class AEditableFrameLayout extends FrameLayout implements AEditableChildView
{
	/**
	 * Assigned only in the constructor and never changed afterwards.
	 */
	private AEditableBaseView m_baseView;

	public AEditableFrameLayout(Context context, AEditableBaseView baseView)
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
