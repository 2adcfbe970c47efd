package oz.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oz.api.OZReportAPI;
import oz.api.OZReportViewer;
import server.PortalServer;

/**
 * Test helper: a host's plain activity showing one report of the server stand-in in a viewer made
 * with OZReportAPI.createViewer (the engine's library loaded first), and a user's fingers on it.
 */
public final class HostViewer {
	public final Activity activity;
	public final OZReportViewer viewer;
	public final MainFrameView frame;

	/** The report with the parameters given after it ("\n" before each). */
	public HostViewer(PortalServer server, String report, String params) {
		System.loadLibrary("ozrv");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		viewer = OZReportAPI.createViewer(parent, null, "connection.servlet=" + server.url("server") + "\nconnection.reportname=" + report + params, "\n");
		idle();
		frame = (MainFrameView) activity.findViewById(MainFrameView.FRAME_ID);
	}

	/** Closes the viewer as its host does, so nothing of it reaches the engine any more. */
	public void close() {
		viewer.dispose();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * One finger on the view: down at the first point, then through the others 10 ms apart, up at
	 * the last (a tap when one point is given).
	 */
	public static void stroke(View v, float... xy) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			if (i > 0)
				SystemClock.sleep(10);
			send(v, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		send(v, down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	private static void send(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Two fingers on the view at height y: the first rests at x, the second moves from `from` to
	 * `to` pixels right of it in 6 steps.
	 */
	public static void pinch(View v, float x, float y, float from, float to) {
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		for (int step = -1; step <= 7; step++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = x;
			at[1].x = x + from + (to - from) * Math.max(0, Math.min(step, 6)) / 6;
			at[0].y = at[1].y = y;
			int action = step < 0 ? MotionEvent.ACTION_DOWN : step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: step < 7 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			SystemClock.sleep(10);
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, step < 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		send(v, down, MotionEvent.ACTION_UP, x, y);
	}

	/** The pager's scroll to its current item, frame by frame as a screen would draw them (the host draws none). */
	public static void settle(ViewPager pager) {
		for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
			idleFor(20);
			pager.computeScroll();
		}
		idle();
	}

	public static <T extends View> List<T> views(View v, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(views(((ViewGroup) v).getChildAt(i), type));
		return found;
	}
}
