package oz.client.shape.ui.controller;

import android.app.Dialog;
import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * A sign pad window over a Dialog that was built elsewhere (the seal wait dialog). The dialog
 * keeps its own dismiss listener.
 */
public class SignPadWndDialogWrapController extends SignPadWndDialogController {
	private final Dialog mDialog;

	public SignPadWndDialogWrapController( ICSignPadWnd parent, Dialog dialog ) {
		super( parent );
		mDialog = dialog;
	}

	@Override
	public void show() {
		mDialog.show();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public boolean isShowing() {
		return mDialog.isShowing();
	}

	/**
	 * The dialog's window is the content, so id lookups search the whole dialog.
	 */
	@Override
	public View getContentView() {
		if( super.getContentView() == null && mDialog.getWindow() != null ) {
			return mDialog.getWindow().getDecorView();
		}
		return super.getContentView();
	}
}
