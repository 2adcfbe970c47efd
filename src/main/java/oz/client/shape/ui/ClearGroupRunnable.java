/*
 * Runnable that clears the whole sign group when run.
 */
package oz.client.shape.ui;

class ClearGroupRunnable implements Runnable{
	final ICSignPadWnd pad;
	ClearGroupRunnable(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public void run() {
		pad.clearGroup();
	}
}
