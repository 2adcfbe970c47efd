/*
 * Cancel button handler: each pad in the sign group is cancelled natively, then the input controls
 * are flushed and scroll-event ignoring ends.
 */
package oz.client.shape.ui;

import android.view.View;

class CancelGroupClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	CancelGroupClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		ICSignPadWnd[] signWndArray = pad.getSignGroup();
		for(ICSignPadWnd signWnd : signWndArray){
			signWnd.nativeOnCancel();
		}
		pad.flushInputControls();
		pad.endIgnoreScrollEvent();
    }
}
