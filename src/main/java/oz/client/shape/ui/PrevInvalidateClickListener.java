/*
 * Moves to the previous component when the prev button is shown and clickable. The button disables
 * itself first, so a second tap is skipped.
 */
package oz.client.shape.ui;

import android.view.View;

class PrevInvalidateClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	PrevInvalidateClickListener(ICSignPadWnd signPadWnd) {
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
