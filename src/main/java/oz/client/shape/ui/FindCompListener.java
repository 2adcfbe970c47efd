/*
 * Callback applied to each input component found on the page. Shown edit boxes lose their
 * keyboard, and any other sign pad with its keyboard up has it closed.
 */
package oz.client.shape.ui;

import android.view.ViewGroup;

import oz.main.OZPageView;

class FindCompListener extends OZPageView.OnFindCompWndListenerBase {
	final ICSignPadWnd pad;
	FindCompListener(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public boolean OnFind(ViewGroup parent, OZInputComponent comp) {
		boolean result = false;

		switch(comp.getComponentType())
		{
			case OZInputComponent.EDITBOX:{
				ICEditWnd wnd = (ICEditWnd)comp;
				if(wnd.isShow){
					wnd.keyboardClose();
					wnd.keyboardHide();
					wnd.mShownKeyboard = false;
					setObjResult(300L);
				}
			}
			break;
			case OZInputComponent.SIGNPAD:{
				ICSignPadWnd wnd = (ICSignPadWnd)comp;
				// If isStatus matches 2 or 8, the owning pad's zoom is posted 300 ms later and
				// true is returned; otherwise the result stays false.
				if( (pad != wnd) ){
					if(wnd.mShownKeyboard){
						wnd.closeKeyBoard();
						if(pad.isStatus(new int[]{2, 8})) {
							pad.postDelayed(new ZoomBeginRunnable(this), 300L);
							result = true;
						}
					}
				}
			}
			break;
		}

		return result;
	}
}
