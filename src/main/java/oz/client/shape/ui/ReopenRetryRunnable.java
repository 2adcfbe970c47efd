/*
 * Retry step: while the keyboard is open and trycount is below 20, OpenReTry gets count plus one.
 * Otherwise the check runs 300 ms later.
 */
package oz.client.shape.ui;

class ReopenRetryRunnable implements Runnable{
	final ICSignPadWnd pad;
	final int trycount;
	ReopenRetryRunnable(ICSignPadWnd signPadWnd,int count){
		this.pad = signPadWnd;
		this.trycount = count;
	}
	@Override
	public void run() {
		if((!pad.isOpenKeyboard()) || trycount >= 20)
			pad.postDelayed(new ReopenCheckRunnable(this),300);
		else
			pad.OpenReTry(trycount+1);
	}
}
