/*
 * Confirm button handler: it marks the click as a confirm, runs the sign-group confirm action,
 * then ends scroll-event ignoring.
 */
package oz.client.shape.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	ConfirmClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		pad.mIsConfirmClick = true;
		pad.signGroupConfirmButtonClick();
		pad.endIgnoreScrollEvent();
    }
}
