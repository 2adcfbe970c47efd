/*
 * Clear button handler whose action depends on the pad's sign mode; clicks do nothing while
 * getDialogController() returns null.
 */
package oz.client.shape.ui;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.view.OZSignpadScrollView;

class ClearClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	ClearClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.getDialogController() != null){
			// In scrollable keep-ratio mode the strokes are wiped and the scroll is stopped and
			// reset. When a commit interval is set, the committed bitmap is also dropped before
			// the repaint.
			if(pad.isSignModePadLikeScrollable_Type_KeepRatio()){
				OZSignView v2 = pad.getScrollableSignView();
				if(v2 != null) {
					v2.clear();
				}
				OZSignpadScrollView v3 = pad.getScrollableScrollView();
				if(v3 != null) {
					v3.cancelScroll();
					v3.resetScroll();
				}
				if(pad.getCommitInterval() > 0) {
					pad.setImageBitmap(null, true);
				}
				pad.repaint();
			}else if(pad.isSignModePadLikeKeepRatioAndFitToFrame()){
				// nothing to reset in this mode
			}else{
				ViewGroup viewGroup = pad.getKeyPadGroupView();
				if(viewGroup != null){
					pad.signGroupPadKeyPadInitButtonClick(viewGroup);
				}
			}
		}
	}
}
