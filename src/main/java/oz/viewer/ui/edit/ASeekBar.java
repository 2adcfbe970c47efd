package oz.viewer.ui.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.SeekBar;

/**
 * Pen thickness slider of the comment tool popup. Moving it sets the thickness of the current pen
 * (and tells the comment toolbar on the comment path); it is drawn in the pen colour and hidden
 * for the eraser and the fill pen, which have no thickness.
 */
public class ASeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener
{
	private static final int	MAX_THICK = 30;

	private AEditableBaseView	m_baseView;

	public ASeekBar(Context context, AEditableBaseView baseView)
	{
		super(context);
		m_baseView = baseView;
		setMax(MAX_THICK);
		setOnSeekBarChangeListener(this);
		requestRefresh();
	}

	/** Shows the slider in the current pen colour, or hides it for the eraser and the fill pen. */
	public void requestRefresh()
	{
		int mode = m_baseView.getCommentMode();
		setVisibility(mode == 2 || mode == 4 ? View.INVISIBLE : View.VISIBLE);

		ColorStateList color = ColorStateList.valueOf(m_baseView.getSelectedPenColor());
		setProgressTintList(color);
		setThumbTintList(color);
		invalidate();
	}

	/** Locks the slider when the comment toolbar does not let the thickness change. */
	public void setFixedEnabled(boolean fixed)
	{
		setEnabled(!fixed);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(!fromUser) return;

		m_baseView.setSelectedPenThick(progress);
		if(m_baseView.getBottomBar() != null && m_baseView.getBottomBar().isFromComment()) {
			m_baseView.getBottomBar().getCommentAble().ThickValue(m_baseView.getCommentMode(), progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
