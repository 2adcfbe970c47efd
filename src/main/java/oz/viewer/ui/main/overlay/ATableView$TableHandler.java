/*
 * Runs three table updates on the handler's thread: list refresh (2), width relayout (3) and the
 * slide animation (4). The queued variants first remove any pending message of the same kind, so
 * bursts collapse into one. changedListNoDelay, and sizeChanged on the UI thread, call
 * handleMessage directly on the caller's thread instead.
 */
package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.os.Message;

class ATableView$TableHandler extends Handler {
	private static final int MESSAGE_LIST_CHANGED = 2;
	private static final int MESSAGE_SIZE_CHANGED = 3;
	private static final int MESSAGE_REQUEST_TOGGLE = 4;
	final ATableView mTableView;

	ATableView$TableHandler(ATableView view) {
		mTableView = view;
	}

	public void changedListDelay(int delay) {
		removeMessages(2);
		sendEmptyMessageDelayed(2, delay);
	}

	public void changedListNoDelay() {
		// Runs the refresh at once on the calling thread, bypassing the queue; a delayed refresh
		// already queued still fires later.
		handleMessage(obtainMessage(2));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_SIZE_CHANGED:
			mTableView.updateViewWidth();
			break;
		case MESSAGE_LIST_CHANGED:
			mTableView.mTableListView.mAdapter.notifyDataSetChanged();
			break;
		case 4:
			// The direction is taken from isShowTable when the message runs, not when it was
			// requested.
			mTableView.mListLayout.startAnimation(mTableView
					.getToggleTableAnimation(mTableView.isShowTable()));
			break;
		}
	}

	public void requestToggleAnimation() {
		removeMessages(4);
		sendEmptyMessage(4);
	}

	public void sizeChanged() {
		// On the UI thread the relayout happens synchronously; other threads post it, so the
		// layout params are only touched on the UI thread.
		if (AOverlayUtil.isUIThread()) {
			handleMessage(obtainMessage(3));
		} else {
			removeMessages(3);
			sendEmptyMessage(3);
		}
	}
}
