/*
 * Confirm click handler: sets the confirm flag first, then flushes the pad's input controls and
 * stops ignoring scroll events.
 */
package oz.client.shape.ui;

import android.view.View;

class FlushConfirmClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	FlushConfirmClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		pad.mIsConfirmClick = true;
		pad.flushInputControls();
		pad.endIgnoreScrollEvent();
    }
}
