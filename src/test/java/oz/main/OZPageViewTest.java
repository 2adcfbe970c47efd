package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import support.Screen;

/**
 * The page view (B12) in the app's report screen, whose pages stand one under the other: a drag
 * pans them, a quick one glides on, two fingers zoom, a tap opens the component under it. Through
 * OZViewerActivity following a portal link and the engine stand-in; the fingers go to the frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPageViewTest {
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity a;
	private MainFrameView frame;
	private OZPageView page;

	@Before
	public void openContract() throws Exception {
		a = screen.open(0);
		frame = (MainFrameView) a.findViewById(MainFrameView.FRAME_ID);
		page = Screen.views(frame, OZPageView.class).get(0);
		Engine.clearCalls();
	}

	@After
	public void glideEnds() throws Exception {
		// The glide runs on the page view's own thread: it ends before the next test.
		for (int i = 0; i < 300 && page != null && page.mVelocityDecelerator != null && page.mVelocityDecelerator.isMoving(); i++)
			Thread.sleep(10);
	}

	private OZInputComponent comp(String name) {
		return Screen.comp(a, name);
	}

	@Test
	public void b12ADragPansTheQuickReleaseGlidesToTheEndOfThePagesAndTwoFingersZoom() throws Exception {
		int termsTop = comp("view_terms").getTop();
		// 150 px up in 50 ms: the pages follow the finger, then glide on to the end.
		Screen.stroke(frame, 200, 250, 200, 220, 200, 190, 200, 160, 200, 130, 200, 100);
		// Only the glide, on the page view's own thread, can have moved them on since the release.
		assertTrue(page.getScrollPositionY() >= 149.5f);
		for (int i = 0; i < 300 && Engine.calls("OZPageView.nativeOnEndScroll").isEmpty(); i++) {
			Thread.sleep(10);
			Screen.idle();
		}
		Screen.idle();
		float end = page.getScrollSizeY() - page.getHeight();
		assertEquals(end, page.getScrollPositionY(), 0.5f);
		assertEquals(1, Engine.calls("OZPageView.nativeOnBeginDragging").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnEndScroll").size());
		// The components went with the pages.
		assertEquals(termsTop - end, comp("view_terms").getTop(), 1);

		// Two fingers moving apart: a larger scale, at which the engine places the components.
		float scale = page.getZoomScale();
		int width = comp("cust_nm").getWidth();
		Screen.pinch(frame, 10, 150, 100, 300);
		Screen.idleFor(100);
		assertTrue(page.getZoomScale() > scale * 1.2f);
		assertEquals(width * page.getZoomScale() / scale, comp("cust_nm").getWidth(), 1.5f);
		assertEquals(1, Engine.calls("OZPageView.nativeOnBeginZoom").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnEndZoom").size());
	}

	@Test
	public void b12ATapOpensTheComponentUnderItAndATapBesideOneGoesToTheEngineTheLinksShowingOnTheDown() {
		Screen.stroke(frame, 250, 250);
		assertEquals("[[250.0, 250.0]]", args("OZPageView.nativeOnLinkShow").toString());
		assertEquals("[[250.0, 250.0]]", args("OZPageView.nativeOnSingleTap").toString());
		assertTrue(Engine.calls("OZInputComponent.nativeOnFocus").isEmpty());

		OZInputComponent name = comp("cust_nm");
		Screen.stroke(frame, name.getCompRect().centerX(), name.getCompRect().centerY());
		Screen.idle();
		assertEquals(1, Engine.calls("OZPageView.nativeOnSingleTap").size());
		assertEquals("[[true]]", args("OZInputComponent.nativeOnFocus").toString());
		assertEquals(name, Engine.calls("OZInputComponent.nativeOnFocus").get(0).self);
		assertTrue(((oz.client.shape.ui.ICEditWnd) name).editText.isShown());
	}
}
