/*
 * Moves to the next component when the next button is shown and clickable. The button disables
 * itself first, so a second tap is skipped.
 */
package oz.client.shape.ui;

import android.view.View;

class NextInvalidateClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	NextInvalidateClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowNextBtn() && v.isClickable()) {
			v.setClickable(false);
			pad.showPrevNextComp(pad.getNextCompId(), false);
			pad.postInvalidate();
		}
    }
}
