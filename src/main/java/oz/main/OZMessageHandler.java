/*
 * Runs native processing for a view on the main thread. postMessage either calls nativeOnProcess
 * directly or posts a Processor to the main-looper Handler; for sync requests the caller blocks on
 * a lock object until the Processor sets its completion flag and notifies.
 */
package oz.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class OZMessageHandler extends View{
	public OZMessageHandler(Context context) {
		super(context);
	}
	
	public native void nativeOnProcess( View sender, long senderNative, boolean sync);
	
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private class Processor implements Runnable {

		private View mView;
		private long mViewNative;
		private Object mSync;
		private boolean mComplete;
		private boolean mSyncd;

		public Processor(View view, long viewNative, Object sync, boolean syncd) {
			mView = view;
			mViewNative = viewNative;
			mSync = sync;
			mComplete = false;
			mSyncd = syncd;
		}

		@Override
		public void run() {
			nativeOnProcess(mView, mViewNative, mSyncd);
			// The flag is set before notifying, so a caller that takes the lock afterwards sees
			// completion and skips waiting.
			mComplete = true;
			if (mSync != null)
				synchronized (mSync) {
					mSync.notifyAll();
				}
		}

		public boolean isComplete() {
			return mComplete;
		}
	};

	// sync 요청이면 처리가 끝날 때까지 호출한 스레드를 기다리게 한다
	public final void postMessage(View sender, long senderNative, boolean sync) {
		// A sync request already on the UI thread runs at once, since waiting there would block
		// the looper that has to run the posted task.
		if (sync && OZStorage.isUIThread()) {
			nativeOnProcess(sender, senderNative, sync);
		} else {
			Object syncer = null;
			if (sync)
				syncer = new Object();
			Processor p = new Processor(sender, senderNative, syncer, sync);
			mHandler.post(p);
			if (sync && syncer != null) {
				try {
					synchronized (syncer) {
						if (!p.isComplete()) {
							syncer.wait();
						}
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
