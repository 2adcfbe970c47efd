package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static support.Screen.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Engine;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.main.MainFrameView;
import oz.util.OZButton;
import support.Screen;

/**
 * The sign pads of the survey's witness group, signed in one dialog and confirmed, and the
 * draw / erase row they rest on; the contract's zoom pad, the survey's embedded pad and keypad,
 * each signed in its own window.
 */
@RunWith(RobolectricTestRunner.class)
public class ICSignPadWndTest {
	private static final int CONTRACT = 0, SURVEY = 3;
	/** The height of the device's soft keyboard, in px. */
	private static final int KEYBOARD = 240;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	/**
	 * The device's soft keyboard: while shown it takes the bottom of the display from the window's
	 * visible frame (Robolectric's takes no room).
	 */
	@Implements(Display.class)
	public static class KeyboardDisplay extends ShadowDisplay {
		@Implementation
		public void getRectSize(Rect outSize) {
			DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			ShadowInputMethodManager keyboard = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class));
			outSize.set(0, 0, m.widthPixels, m.heightPixels - (keyboard.isSoftInputVisible() ? KEYBOARD : 0));
		}
	}

	/** Frames come as the clock goes on, as on a device (the pads' borders blink without end). */
	@Before
	public void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	private static void idle() {
		Screen.idleFor(300);
	}

	/** The pad, tapped as the page view hands a tap on: its dialog opens. */
	private ICSignPadWnd tap(String name) {
		ICSignPadWnd c = Screen.comp(activity, name);
		Screen.tap(c);
		idle();
		return c;
	}

	/** A finger drawn from (x0, y0) to (x1, y1) in ten steps. */
	private static void stroke(View v, float x0, float y0, float x1, float y1) {
		float[] xy = new float[22];
		for (int i = 0; i <= 10; i++) {
			xy[2 * i] = x0 + (x1 - x0) * i / 10;
			xy[2 * i + 1] = y0 + (y1 - y0) * i / 10;
		}
		Screen.stroke(v, xy);
		idle();
	}

	/** The points of a sign value (each "M" or "L" with its x,y). */
	private static int points(String signValue) {
		return signValue.split("[ML]-?[0-9.]+,").length - 1;
	}

	/** v lies inside the window (its content view), whole. */
	private static void assertInside(View window, View v) {
		Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
		((ViewGroup) window).offsetDescendantRectToMyCoords(v, r);
		assertTrue(r.toShortString(), !r.isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(r));
	}

	/**
	 * The pad's open window shows its sign view and Done; a stroke there and Done hand the
	 * signature to the engine and close the window.
	 */
	private void signInItsWindow(ICSignPadWnd pad) throws Exception {
		// The window lays out on the next frame.
		idle();
		View window = pad.getDialogController().getContentView();
		OZSignView sign = views(window, OZSignView.class).get(0);
		View done = Screen.button(window, "Done");
		assertInside(window, sign);
		assertInside(window, done);
		stroke(sign, 20, 20, 120, 45);
		done.performClick();
		idle();
		assertNull(pad.getDialogController());
		String value = Screen.value(activity, pad.getCompId());
		assertTrue(value, value.startsWith("data:image/ozvp;#100:") && points(value) > 1);
	}

	@Test
	public void b1ZoomPadOfTheAppOpensOverItsSignOnScreenAndDoneHandsTheSignatureOn() throws Exception {
		activity = screen.open(CONTRACT);
		// The finger drags page 2 up by 400 px, rests (no glide) and lifts: the sign stands on screen.
		float[] drag = new float[80];
		for (int i = 0; i < 40; i++) {
			drag[2 * i] = 160;
			drag[2 * i + 1] = 290 - 20 * Math.min(i, 20);
		}
		Screen.stroke(activity.findViewById(MainFrameView.FRAME_ID), drag);
		idle();
		ICSignPadWnd sign = tap("sign");
		assertTrue(sign.isSignModeZoom());
		signInItsWindow(sign);
		// Closed, the pad opens again with its signature on its sign view; Done with nothing new drawn keeps it.
		String signed = Screen.value(activity, "sign");
		tap("sign");
		View window = sign.getDialogController().getContentView();
		assertFalse(ReflectionHelpers.<Path>getField(views(window, OZSignView.class).get(0), "mPath").isEmpty());
		Screen.button(window, "Done").performClick();
		idle();
		assertNull(sign.getDialogController());
		assertEquals(signed, Screen.value(activity, "sign"));
	}

	@Test
	public void b1EmbeddedPadOpensInTheViewerFrame() throws Exception {
		activity = screen.open(SURVEY);
		signInItsWindow(tap("sign_emb"));
	}

	@Test
	@Config(shadows = KeyboardDisplay.class)
	public void b1KeypadOpensInTheKeyboardsPlace() throws Exception {
		activity = screen.open(SURVEY);
		ICSignPadWnd pad = tap("sign_pad");
		assertEquals(KEYBOARD, pad.getDialogController().getHeight());
		signInItsWindow(pad);
		assertFalse(Shadow.<ShadowInputMethodManager>extract(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
	}

	@Test
	public void b1GroupPadsSignedErasedAndConfirmedReachTheEngineAsImageData() throws Exception {
		activity = screen.open(SURVEY);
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
		Screen.stroke(pads.get(1), 70, 0, 70, 50);
		idle();
		// Confirm: the last button of the title bar.
		List<OZButton> buttons = views(dialog.findViewById(11230), OZButton.class);
		buttons.get(buttons.size() - 1).performClick();
		idle();

		assertNull(a.getDialogController());
		assertEquals(2, Engine.calls("ICSignPadWnd.nativeOnImageData").size());
		String signA = Screen.value(activity, "sign_a"), signB = Screen.value(activity, "sign_b");
		assertTrue(signA, signA.startsWith("data:image/ozvp;#100:") && signA.contains(" M0.143,0.385:"));
		// The same stroke on both pads; the eraser took sign_b's points where it crossed.
		assertTrue(signB, points(signB) > 1 && points(signB) < points(signA));
		assertEquals(1, Engine.calls("ICSignPadWnd.nativeOnCloseSignPad").size());
	}

	@Test
	public void theDrawEraseRowSelectsOneModeForTheWholeGroup() throws Exception {
		activity = screen.open(SURVEY);
		ICSignPadWnd a = tap("sign_a");
		ICSignPadWnd b = views(a.getDialogController().getContentView(), OZSignView.class).get(1).getICParent();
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

	@Test
	public void theGuideBoxTheEngineGivesAPadIsDrawnOnIt() throws Exception {
		activity = screen.open(SURVEY);
		List<OZSignView> pads = views(tap("sign_a").getDialogController().getContentView(), OZSignView.class);
		// sign_b's box, a twentieth of its width in and the middle half of its height; sign_a has none.
		for (OZSignView pad : pads) {
			final List<RectF> boxes = new ArrayList<RectF>();
			pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawRect(RectF rect, Paint paint) {
					if (paint.getStyle() == Paint.Style.STROKE && paint.getColor() == Color.LTGRAY)
						boxes.add(new RectF(rect));
				}
			});
			RectF box = new RectF(pad.getWidth() / 20, pad.getHeight() / 4, pad.getWidth() - pad.getWidth() / 20, pad.getHeight() / 4 * 3);
			assertEquals(pad.getICParent().getCompId(), pad.getICParent().getCompId().equals("sign_b") ? Arrays.asList(box) : Arrays.asList(), boxes);
		}
	}
}
