package oz.viewer.ui.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Button of the editor's bottom toolbar. Mode 0 hand (select and move items), 1 pen (opens the
 * comment tool popup), 2 erase all, 3 new memo, 4 put an image. The hand and pen buttons show
 * their "on" icon while their mode is active.
 */
public class APopupToolbarButton extends AEditableImageButton implements View.OnClickListener
{
	private static final String[][] ICON_PATHS = {
		{ "resource/editable_toolbar_hand@2x.png",	"resource/editable_toolbar_hand_on@2x.png" },
		{ "resource/editable_toolbar_pen@2x.png",	"resource/editable_toolbar_pen_on@2x.png" },
		{ "resource/editable_toolbar_clear@2x.png",	"resource/editable_toolbar_clear@2x.png" },
		{ "resource/editable_toolbar_memo@2x.png",	"resource/editable_toolbar_memo@2x.png" },
		{ "resource/editable_toolbar_image@2x.png",	"resource/editable_toolbar_image@2x.png" },
	};

	private int m_mode;

	public APopupToolbarButton(Context context, int mode, AEditableBaseView baseView)
	{
		super(context, ICON_PATHS[mode][0], ViewGroup.LayoutParams.WRAP_CONTENT, baseView);
		m_mode = mode;
		setOnClickListener(this);
	}

	@Override
	protected void init_Padding()
	{
		setPadding(AEditableConst.Size.EDITABLE_GAP_20, AEditableConst.Size.EDITABLE_GAP_10, 0, AEditableConst.Size.EDITABLE_GAP_10);
	}

	/** Swaps the hand and pen icons to match the bottom bar's mode. */
	public void updateState()
	{
		boolean isOn = false;
		if(m_mode == 0) isOn = getBaseView().getBottomBar().isHandMode();
		else if(m_mode == 1) isOn = getBaseView().getBottomBar().isCommentMode();

		setImageURL(ICON_PATHS[m_mode][isOn ? 1 : 0]);
		setImageDrawable();
	}

	@Override
	public void onClick(View v)
	{
		AEditableBaseView baseView = getBaseView();
		AEditableBottomBar bottomBar = baseView.getBottomBar();
		switch(m_mode) {
		case 0:
			baseView.setMode(10002);
			bottomBar.setHandMode();
			bottomBar.setModeBackground();
			break;
		case 1:
			// Fill pens (3, 4) work in mode 10002, the line pens and the eraser in 10001.
			baseView.setMode(baseView.getCommentMode() >= 3 ? 10002 : 10001);
			bottomBar.setCommentMode();
			bottomBar.setModeBackground();
			baseView.showCommentToolWnd();
			break;
		case 2:
			bottomBar.callAlertDlg();
			break;
		case 3:
			if(bottomBar.isFromImagePicker()) {
				new AEditableMemoView(getContext(), baseView).openMenuDialog();
			} else {
				// On the comment path memos are placed on the page in memo mode.
				bottomBar.setHandMode();
				bottomBar.setModeBackground();
			}
			break;
		case 4:
			baseView.showImagePutWnd();
			break;
		}
	}
}
