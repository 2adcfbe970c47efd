/*
 * Click handler that runs the sign group pad's init-button action.
 */
package oz.client.shape.ui;

import android.view.View;

class SignGroupPadInitClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	SignGroupPadInitClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		pad.signGroupPadInitButtonClick();
    }
}
