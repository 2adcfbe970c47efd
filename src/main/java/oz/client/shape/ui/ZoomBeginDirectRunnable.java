/*
 * Tells native code that the sign-button zoom begins, then starts the pad's animation with all
 * three flags true.
 */
package oz.client.shape.ui;

class ZoomBeginDirectRunnable implements Runnable{
	final ICSignPadWnd pad;
	ZoomBeginDirectRunnable(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public void run() {
		pad.nativeOnBeginZoomSignButton();
		pad.animation(true,true,true);
	}
}
