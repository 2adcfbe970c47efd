/*
 * Click handler that clears the strokes of the single sign view captured at construction.
 */
package oz.client.shape.ui;

import android.view.View;

class ClearSignViewClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	final OZSignView signView;
	ClearSignViewClickListener(ICSignPadWnd pad,OZSignView signView){
		this.pad = pad;
		this.signView = signView;
	}

	@Override
	public void onClick(View v) {
		signView.clear();
	}
}
