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
import android.graphics.RectF;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Engine;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.util.OZButton;
import support.Screen;

/**
 * Job B1: the sign pads of the survey's witness group, signed in one dialog and confirmed, and the
 * draw / erase row they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ICSignPadWndTest {
	private static final int SURVEY = 3;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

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
