package oz.viewer.ui.dlg;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity that hosts the option sheets: doManageDialog opens a dialog activity
 * for an option field (the HDM sheet opens OZControlActivity) and hands the text it returns, with
 * the field's control id, to the engine, which writes it into the panel with setComponentText.
 */
public class OZActivity extends OZDialog {

	/** Request codes of doManageDialog are this plus the control id. */
	public static final int REQUEST_MANAGE_DIALOG = 12000;

	public native void nativeOnManageDialog(int ctl, String data);

	public void doManageDialog(Intent intent, int ctl) {
		startActivityForResult(intent, REQUEST_MANAGE_DIALOG + ctl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >= REQUEST_MANAGE_DIALOG && requestCode < REQUEST_MANAGE_DIALOG + 1000
				&& resultCode == Activity.RESULT_OK && data != null) {
			nativeOnManageDialog(requestCode - REQUEST_MANAGE_DIALOG, data.getStringExtra("DATA"));
		}
	}
}
