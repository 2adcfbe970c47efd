/*
 * Next button handler: only when next is shown and the button is still clickable does it disable
 * the button, move forward and invalidate the pad.
 */
package oz.client.shape.ui;

import android.view.View;

class NextInvalidateAltClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	NextInvalidateAltClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowNextBtn() && v.isClickable()) {
			v.setClickable(false);
			pad.showPrevNextComp(pad.getNextCompId(),false);
			pad.postInvalidate();
		}
    }
}
