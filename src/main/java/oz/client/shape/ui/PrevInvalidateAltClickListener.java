/*
 * Previous button handler: only when prev is shown and the button is still clickable does it
 * disable the button, move back and invalidate the pad.
 */
package oz.client.shape.ui;

import android.view.View;

class PrevInvalidateAltClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	PrevInvalidateAltClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowPrevBtn() && v.isClickable()) {
			v.setClickable(false);
			pad.showPrevNextComp(pad.getPrevCompId(),true);
			pad.postInvalidate();
		}
    }
}
