/*
 * Runnable that calls the pad's repaint when run.
 */
package oz.client.shape.ui;

class RepaintRunnable implements Runnable{
	final ICSignPadWnd pad;
	RepaintRunnable(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public void run() {
		pad.repaint();
	}
}
