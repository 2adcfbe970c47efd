package oz.util;

import android.content.Context;

/**
 * The viewer's one location source for the form's GPS inputs. getInstance(context) makes it on the
 * first call with a Context; getInstance(null) only answers the one that exists, or null. The
 * viewer resets it when it is disposed, so the next viewer starts a new one.
 */
public class OZLocationManager {

	private static OZLocationManager s_instance = null;

	private OZLocationManager() {
	}

	public static synchronized OZLocationManager getInstance(Context context) {
		if (s_instance == null && context != null)
			s_instance = new OZLocationManager();
		return s_instance;
	}

	public void reset() {
		synchronized (OZLocationManager.class) {
			if (s_instance == this)
				s_instance = null;
		}
	}
}
