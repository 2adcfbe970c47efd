package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog without a title that an option sheet (the OZD sheet) closes itself: the sheet sets
 * m_selected from the button pressed and hides the dialog with setVisible(false); the opener reads
 * m_selected in its dismiss listener.
 */
public class OZDialogBase extends Dialog {

	public boolean m_selected = false;

	public OZDialogBase(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			dismiss();
		}
	}
}
