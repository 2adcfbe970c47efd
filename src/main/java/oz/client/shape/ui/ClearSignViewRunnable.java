/*
 * Releases the pad's current sign view reference, but only if it is still the same view this
 * runnable was created for.
 */
package oz.client.shape.ui;

class ClearSignViewRunnable implements Runnable{
	final ICSignPadWnd pad;
	final OZSignView signView;
	ClearSignViewRunnable(ICSignPadWnd pad,OZSignView signView){
		this.pad = pad;
		this.signView = signView;
	}
	@Override
	public void run() {
		if(signView == pad.mSignView) pad.mSignView = null;
	}
}
