package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.api.OZReportViewer;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import oz.util.barcode.client.android.OZCaptureView;
import server.PortalServer;

/**
 * Test helper: the app as its user drives it under Robolectric (the server stand-in, the portal
 * and its links, the report's components), the views on screen, fingers and the main looper. As a
 * rule of a test, it runs the server stand-in on a free port for each test.
 */
public final class Screen extends ExternalResource {
	public PortalServer server;

	/** The server, and no engine calls yet. */
	@Override
	protected void before() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
	}

	@Override
	protected void after() {
		server.stop();
	}

	public static OZViewerActivity launch(Intent intent) {
		return Robolectric.buildActivity(OZViewerActivity.class, intent).setup().get();
	}

	/** The portal's WebView of the activity. */
	public static WebView portal(Activity a) {
		return ReflectionHelpers.getField(a, "view");
	}

	/** A link of the portal clicked: whether the app consumed it; then a second of the main looper. */
	public static boolean follow(Activity a, String link) {
		WebView portal = portal(a);
		boolean consumed = shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, link);
		idleFor(1000);
		return consumed;
	}

	/** The app launched, then the report of the server's document-th portal link. */
	public OZViewerActivity open(int document) throws Exception {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(follow(a, server.links().get(document)));
		return a;
	}

	/** The value of the named input that the engine stand-in holds for the activity's viewer. */
	public static String value(Activity a, String name) throws Exception {
		return value(ReflectionHelpers.<OZReportViewer>getField(a, "viewer"), name);
	}

	public static String value(OZReportViewer viewer, String name) throws Exception {
		return new JSONObject(viewer.GetInformation("INPUT_JSON_ALL")).getString(name);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

	/** The input component of the activity's viewer frame whose id is name. */
	@SuppressWarnings("unchecked")
	public static <T extends OZInputComponent> T comp(Activity a, String name) {
		for (OZInputComponent c : views(a.findViewById(MainFrameView.FRAME_ID), OZInputComponent.class))
			if (name.equals(c.getCompId()))
				return (T) c;
		throw new AssertionError("no component " + name);
	}

	/** The ids of the input components of the activity's viewer frame, in view order. */
	public static List<String> compIds(Activity a) {
		return compIds(a.findViewById(MainFrameView.FRAME_ID));
	}

	/** The ids of the input components under root, in view order. */
	public static List<String> compIds(View root) {
		List<String> names = new ArrayList<String>();
		for (OZInputComponent c : views(root, OZInputComponent.class))
			names.add(c.getCompId());
		return names;
	}

	/** The button under root whose text, trimmed, is text. */
	public static Button button(View root, String text) {
		for (Button b : views(root, Button.class))
			if (text.equals(b.getText().toString().trim()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static void click(View root, String text) {
		button(root, text).performClick();
		idle();
	}

	/** The message of the latest dialog (an AlertDialog). */
	public static String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** A finger put down then lifted on the component, as the page view hands it on. */
	public static void tap(OZInputComponent c) {
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
		c.onTouch(up, c.getPageView(), true, false, false);
		c.onTouch(up, c.getPageView(), false, false, false);
		idle();
	}

	/** The text typed into the text box, which it opens for, and Done. */
	public static void type(ICEditWnd edit, String text) {
		tap(edit);
		edit.editText.setText(text);
		edit.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	public static void touch(View v, int action, float x, float y) {
		send(v, SystemClock.uptimeMillis(), action, x, y);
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

	/** The arguments of each call of the native so far, each as a list. */
	public static List<String> args(String nativeName) {
		List<String> found = new ArrayList<String>();
		for (Engine.Call c : Engine.calls(nativeName))
			found.add(Arrays.deepToString(c.args));
		return found;
	}

	/** The device plays any sound it is given (the capture view's beep). */
	public static void playsAnySound() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
	}

	/** Puts a QR code of text in front of the capture view's camera: one preview frame (NV21). */
	public static void showToCamera(OZCaptureView view, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "cameraManager"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (code.get(x, y))
					frame[y * size.width + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
