/*
 * Final step of the keyboard reopen retry: it ends scroll ignoring if the pad's status is 1, then
 * calls the pad's onClick.
 */
package oz.client.shape.ui;

class ReopenCheckRunnable implements Runnable{
	final ReopenRetryRunnable retry;
	ReopenCheckRunnable(ReopenRetryRunnable r){
		this.retry = r;
	}
	@Override
	public void run() {
		if(retry.pad.isStatus(1)) {
			retry.pad.endIgnoreScrollEvent();
		}
		retry.pad.onClick();
	}
}
