package oz.util.barcode.client.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity when the capture view has seen no activity for five minutes, so the
 * camera is not left running. It counts only between onResume and onPause.
 */
final class InactivityTimer
{
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	private final Runnable finisher = new Runnable() {
		public void run() {
			activity.finish();
		}
	};

	InactivityTimer(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Starts the five minutes again.
	 */
	void onActivity()
	{
		handler.removeCallbacks(finisher);
		if (running)
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	void onResume()
	{
		running = true;
		onActivity();
	}

	void onPause()
	{
		running = false;
		handler.removeCallbacks(finisher);
	}

	void shutdown()
	{
		onPause();
	}
}
