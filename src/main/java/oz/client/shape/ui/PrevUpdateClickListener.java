/*
 * Previous button handler: after disabling itself, the button updates the pad's value, steps to
 * the previous component and closes the input dialog.
 */
package oz.client.shape.ui;

import android.view.View;

class PrevUpdateClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	PrevUpdateClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.isShowPrevBtn() && v.isClickable()) {
			v.setClickable(false);
			// The value is updated before the component changes.
			pad.UpdateValue();  // 작성데이터 저장하기
			pad.showPrevNextComp(pad.getPrevCompId(),true);
            pad.closeInputComponentDialog();
        }
	}
}
