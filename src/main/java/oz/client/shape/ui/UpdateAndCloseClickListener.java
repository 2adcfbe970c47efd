/*
 * Click handler that updates the pad's value, ends scroll-event ignoring and closes the input
 * component dialog, in that order.
 */
package oz.client.shape.ui;

import android.view.View;

class UpdateAndCloseClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	UpdateAndCloseClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		pad.UpdateValue();
		pad.endIgnoreScrollEvent();
        pad.closeInputComponentDialog();
    }
}
