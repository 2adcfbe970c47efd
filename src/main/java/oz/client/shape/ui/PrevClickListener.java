/*
 * Previous button handler: it disables the button before showing the previous component, so repeat
 * taps do nothing, and it invalidates the pad on every click.
 */
package oz.client.shape.ui;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	PrevClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if( pad.isShowPrevBtn() && v.isClickable()) {
			v.setClickable(false);
			pad.showPrevNextComp(pad.getPrevCompId(),true);
		}
		pad.postInvalidate();
    }
}
