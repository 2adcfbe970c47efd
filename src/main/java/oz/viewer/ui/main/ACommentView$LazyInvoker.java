package oz.viewer.ui.main;

import android.os.Handler;

/**
 * Runs a redraw of the comment view once, a while after the last request: each post moves the
 * one pending run to the new delay.
 */
class ACommentView$LazyInvoker implements Runnable {
	private final Handler m_handler;
	private final Runnable m_runnable;
	private volatile boolean m_isPending = false;

	ACommentView$LazyInvoker(ACommentView commentView, Handler handler, Runnable runnable) {
		this.m_handler = handler;
		this.m_runnable = runnable;
	}

	public synchronized void post(long delayMillis) {
		m_handler.removeCallbacks(this);
		m_isPending = true;
		m_handler.postDelayed(this, delayMillis);
	}

	/**
	 * Runs now and drops the pending run.
	 */
	public void run() {
		synchronized (this) {
			m_handler.removeCallbacks(this);
			m_isPending = false;
		}
		m_runnable.run();
	}

	/**
	 * Runs now when a run is pending.
	 */
	public void invalidate() {
		if (m_isPending) {
			run();
		}
	}
}
