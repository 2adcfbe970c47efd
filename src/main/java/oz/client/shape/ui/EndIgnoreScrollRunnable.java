/*
 * Runnable that ends the pad's scroll-event ignoring when run.
 */
package oz.client.shape.ui;

class EndIgnoreScrollRunnable implements Runnable{
	final ICSignPadWnd pad;
	EndIgnoreScrollRunnable(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public void run() {
		pad.endIgnoreScrollEvent();
	}
}
