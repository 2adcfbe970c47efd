/*
 * When the dialog is dismissed, this drops the pad's dialog controller, reports focus loss to
 * native code and closes the input component dialog.
 */
package oz.client.shape.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener{
	final ICSignPadWnd pad;
	DismissListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onDismiss(DialogInterface dialog){
		pad.mDialogController = null;
		pad.nativeOnFocus(false);
		pad.closeInputComponentDialog();
    }
}
