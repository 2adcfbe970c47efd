/*
 * Next button handler: after disabling itself, the button updates the pad's value, steps to the
 * next component and closes the input dialog.
 */
package oz.client.shape.ui;

import android.view.View;

class NextUpdateClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	NextUpdateClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowNextBtn() && v.isClickable()) {
			v.setClickable(false);
			// The value is updated before the component changes.
			pad.UpdateValue();  // 작성데이터 저장하기
			pad.showPrevNextComp(pad.getNextCompId(),false);
			pad.closeInputComponentDialog();
        }
	}
}
