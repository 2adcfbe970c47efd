/*
 * Next button handler: it disables the button before showing the next component, so repeat taps do
 * nothing, and it invalidates the pad on every click.
 */
package oz.client.shape.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	NextClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowNextBtn() && v.isClickable()) {
			v.setClickable(false);
			pad.showPrevNextComp(pad.getNextCompId(), false);
		}
		pad.postInvalidate();
    }
}
