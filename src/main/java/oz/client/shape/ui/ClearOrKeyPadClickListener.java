/*
 * Clear button handler like the plain clear listener, except that in keep-ratio fit-to-frame mode
 * it clears every sign view in the pad's view list.
 */
package oz.client.shape.ui;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.view.OZSignpadScrollView;

class ClearOrKeyPadClickListener implements View.OnClickListener {
	final ICSignPadWnd pad;
	ClearOrKeyPadClickListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public void onClick(View v){
		if(pad.getDialogController() != null){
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
				for(int xx = 0; xx < pad.viewList.size(); xx++) {
					// Every entry of viewList is cast to OZSignView, so in this mode the list must
					// hold only sign views or the cast throws ClassCastException.
					OZSignView sv = (OZSignView) pad.viewList.get(xx);
					sv.clear();
				}
			}else{
				ViewGroup viewGroup = pad.getKeyPadGroupView();
				if(viewGroup != null){
					pad.signGroupPadKeyPadInitButtonClick(viewGroup);
				}
			}
		}
	}
}
