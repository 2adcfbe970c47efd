package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.api.OZReportViewer;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.main.MainFrameView;
import oz.util.OZButton;
import server.PortalServer;

/**
 * Job B1: the sign pads of the survey's witness group, signed in one dialog and confirmed, and the
 * draw / erase row they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ICSignPadWndTest {
	private static final int SURVEY = 3;
	private PortalServer server;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		ReflectionHelpers.setStaticField(OZViewerActivity.class, "pdf_nm", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private void open(int document) throws Exception {
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = ReflectionHelpers.getField(activity, "view");
		shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(document));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String value(String name) throws Exception {
		OZReportViewer viewer = ReflectionHelpers.getField(activity, "viewer");
		return new JSONObject(viewer.GetInformation("INPUT_JSON_ALL")).getString(name);
	}

	static <T extends View> List<T> views(View v, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(views(((ViewGroup) v).getChildAt(i), type));
		return found;
	}

	/** The pad, tapped as the page view hands a tap on: its dialog opens. */
	private ICSignPadWnd tap(String name) {
		for (ICSignPadWnd c : views(activity.findViewById(MainFrameView.FRAME_ID), ICSignPadWnd.class))
			if (name.equals(c.getCompId())) {
				MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
				c.onTouch(up, c.getPageView(), true, false, false);
				c.onTouch(up, c.getPageView(), false, false, false);
				idle();
				return c;
			}
		throw new AssertionError("no sign pad " + name);
	}

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger drawn from (x0, y0) to (x1, y1) in ten steps. */
	static void stroke(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++)
			touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
		idle();
	}

	/** The points of a sign value (each "M" or "L" with its x,y). */
	private static int points(String signValue) {
		return signValue.split("[ML]-?[0-9.]+,").length - 1;
	}

	@Test
	public void b1GroupPadsSignedErasedAndConfirmedReachTheEngineAsImageData() throws Exception {
		open(SURVEY);
		ICSignPadWnd a = tap("sign_a");
		View dialog = a.getDialogController().getContentView().getRootView();
		List<OZSignView> pads = views(dialog, OZSignView.class);
		assertEquals(2, pads.size());
		assertSame(a, pads.get(0).getICParent());
		assertEquals("sign_b", pads.get(1).getICParent().getCompId());

		stroke(pads.get(0), 20, 20, 120, 45);
		stroke(pads.get(1), 20, 20, 120, 45);
		// The eraser drawn down across sign_b's stroke cuts it in two.
		views(dialog, OZSignPadEraseGroupVIew.class).get(0).getChildAt(1).performClick();
		touch(pads.get(1), MotionEvent.ACTION_DOWN, 70, 0);
		touch(pads.get(1), MotionEvent.ACTION_MOVE, 70, 50);
		touch(pads.get(1), MotionEvent.ACTION_UP, 70, 50);
		idle();
		// Confirm: the last button of the title bar.
		List<OZButton> buttons = views(dialog.findViewById(11230), OZButton.class);
		buttons.get(buttons.size() - 1).performClick();
		idle();

		assertNull(a.getDialogController());
		assertEquals(2, Engine.calls("ICSignPadWnd.nativeOnImageData").size());
		String signA = value("sign_a"), signB = value("sign_b");
		assertTrue(signA, signA.startsWith("data:image/ozvp;#100:") && signA.contains(" M0.143,0.385:"));
		// The same stroke on both pads; the eraser took sign_b's points where it crossed.
		assertTrue(signB, points(signB) > 1 && points(signB) < points(signA));
		assertEquals(1, Engine.calls("ICSignPadWnd.nativeOnCloseSignPad").size());
	}

	@Test
	public void theDrawEraseRowSelectsOneModeForTheWholeGroup() throws Exception {
		open(SURVEY);
		ICSignPadWnd a = tap("sign_a");
		ICSignPadWnd b = (ICSignPadWnd) views(a.getDialogController().getContentView(), OZSignView.class).get(1).getICParent();
		OZSignPadEraseGroupVIew row = views(a.getDialogController().getContentView().getRootView(), OZSignPadEraseGroupVIew.class).get(0);
		View drawSelected = row.getChildAt(0), eraseUnselected = row.getChildAt(1);

		drawSelected.performClick();
		assertFalse(a.isEraseMode());
		eraseUnselected.performClick();
		assertTrue(a.isEraseMode());
		assertTrue(b.isEraseMode());
		assertFalse(row.getChildAt(0) == drawSelected || row.getChildAt(1) == eraseUnselected);
		row.getChildAt(1).performClick();
		assertTrue(a.isEraseMode());
		row.getChildAt(0).performClick();
		assertFalse(b.isEraseMode());
		assertSame(drawSelected, row.getChildAt(0));
		assertSame(eraseUnselected, row.getChildAt(1));
	}
}
