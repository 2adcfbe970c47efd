package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;

import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.viewer.ui.main.AViewPager;
import support.HostViewer;
import support.Screen;

/**
 * The page view in the app's report screen, whose pages stand one under the other: a drag
 * pans them, a quick one glides on, two fingers zoom, a double tap zooms where the report asks for
 * it, a tap opens the component under it, also on a later page of a paged report (a host's
 * viewer). Through OZViewerActivity following a portal link and the engine stand-in; the fingers
 * go to the frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPageViewTest {
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity a;
	private MainFrameView frame;
	private OZPageView page;
	private static final int CONTRACT = 0, CLAIM = 1;

	private void open(int document) throws Exception {
		a = screen.open(document);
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
		open(CONTRACT);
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
	public void b12ATapOpensTheComponentUnderItAndATapBesideOneGoesToTheEngineTheLinksShowingOnTheDown() throws Exception {
		open(CONTRACT);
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

	@Test
	public void b12ADoubleTapZoomsOneStepAroundThePointAndTheNextOneBackToTheFit() throws Exception {
		// The claim's description asks for zoom by double tap.
		open(CLAIM);
		float fit = page.getZoomScale();
		int width = comp("claim_nm").getWidth();
		// Beside the components: the page point under the finger stays there.
		doubleTap(250, 200);
		assertEquals(2 * fit, page.getZoomScale(), 1e-4f);
		assertEquals(250, page.getScrollPositionX(), 0.5f);
		assertEquals(200, page.getScrollPositionY(), 0.5f);
		assertEquals(2 * width, comp("claim_nm").getWidth(), 1.5f);
		assertEquals("[[250.0, 200.0]]", args("OZPageView.nativeOnDoubleTap").toString());

		doubleTap(250, 200);
		assertEquals(fit, page.getZoomScale(), 0);
		assertEquals(0, page.getScrollPositionX(), 0);
		assertEquals(width, comp("claim_nm").getWidth());
		assertTrue(Engine.calls("OZPageView.nativeOnSingleTap").isEmpty());

		// A single tap opens the component under it once no second one can follow.
		ICEditWnd name = Screen.comp(a, "claim_nm");
		Screen.stroke(frame, name.getCompRect().centerX(), name.getCompRect().centerY());
		Screen.idleFor(400);
		assertTrue(name.editText.isShown());
	}

	private void doubleTap(float x, float y) {
		Screen.stroke(frame, x, y);
		SystemClock.sleep(100);
		Screen.stroke(frame, x, y);
		Screen.idle();
	}

	@Test
	public void b12InAPagedReportATapOpensTheComponentUnderItOnTheThirdPage() throws Exception {
		HostViewer host = new HostViewer("survey", "\ntoolbar.all=false");
		try {
			AViewPager pager = (AViewPager) host.frame.getChildAt(0);
			for (int i = 0; i < 2; i++) {
				Screen.stroke(host.frame, 280, 200, 230, 200, 180, 200, 130, 200, 80, 200, 30, 200);
				Screen.settle(pager);
			}
			assertEquals(2, pager.getCurrentItem());
			ICEditWnd remark = Screen.comp(host.activity, "remark");
			Screen.stroke(host.frame, remark.getCompRect().centerX(), remark.getCompRect().centerY());
			Screen.idle();
			assertTrue(remark.editText.isShown());
			remark.editText.setText("확인");
			remark.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
			Screen.idle();
			assertEquals("확인", Screen.value(host.viewer, "remark"));
		} finally {
			host.close();
		}
	}
}
