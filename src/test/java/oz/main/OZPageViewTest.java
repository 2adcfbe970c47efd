package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import server.PortalServer;

/**
 * The page view (B12) in the app's report screen, whose pages stand one under the other: a drag
 * pans them, a quick one glides on, two fingers zoom, a tap opens the component under it. Through
 * OZViewerActivity following a portal link and the engine stand-in; the fingers go to the frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPageViewTest {
	private PortalServer server;
	private MainFrameView frame;
	private OZPageView page;

	@Before
	public void openContract() throws Exception {
		server = PortalServer.start(0);
		OZViewerActivity.pdf_nm = "";
		OZViewerActivity a = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(0));
		HostViewer.idleFor(1000);
		frame = (MainFrameView) a.findViewById(MainFrameView.FRAME_ID);
		page = HostViewer.views(frame, OZPageView.class).get(0);
		Engine.clearCalls();
	}

	@After
	public void stopServer() throws Exception {
		// The glide runs on the page view's own thread: it ends before the next test.
		for (int i = 0; i < 300 && page != null && page.mVelocityDecelerator != null && page.mVelocityDecelerator.isMoving(); i++)
			Thread.sleep(10);
		server.stop();
	}

	private OZInputComponent comp(String name) {
		for (OZInputComponent c : HostViewer.views(frame, OZInputComponent.class))
			if (name.equals(c.getCompId()))
				return c;
		return null;
	}

	private static String args(String nativeName) {
		List<String> found = new ArrayList<String>();
		for (Engine.Call c : Engine.calls(nativeName))
			found.add(java.util.Arrays.toString(c.args));
		return found.toString();
	}

	@Test
	public void b12ADragPansTheQuickReleaseGlidesToTheEndOfThePagesAndTwoFingersZoom() throws Exception {
		int signTop = comp("sign").getTop();
		// 150 px up in 50 ms: the pages follow the finger, then glide on to the end.
		HostViewer.stroke(frame, 200, 250, 200, 220, 200, 190, 200, 160, 200, 130, 200, 100);
		// Only the glide, on the page view's own thread, can have moved them on since the release.
		assertTrue(page.getScrollPositionY() >= 149.5f);
		for (int i = 0; i < 300 && Engine.calls("OZPageView.nativeOnEndScroll").isEmpty(); i++) {
			Thread.sleep(10);
			HostViewer.idle();
		}
		HostViewer.idle();
		float end = page.getScrollSizeY() - page.getHeight();
		assertEquals(end, page.getScrollPositionY(), 0.5f);
		assertEquals(1, Engine.calls("OZPageView.nativeOnBeginDragging").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnEndScroll").size());
		// The components went with the pages.
		assertEquals(signTop - end, comp("sign").getTop(), 1);

		// Two fingers moving apart: a larger scale, at which the engine places the components.
		float scale = page.getZoomScale();
		int width = comp("cust_nm").getWidth();
		HostViewer.pinch(frame, 10, 150, 100, 300);
		HostViewer.idleFor(100);
		assertTrue(page.getZoomScale() > scale * 1.2f);
		assertEquals(width * page.getZoomScale() / scale, comp("cust_nm").getWidth(), 1.5f);
		assertEquals(1, Engine.calls("OZPageView.nativeOnBeginZoom").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnEndZoom").size());
	}

	@Test
	public void b12ATapOpensTheComponentUnderItAndATapBesideOneGoesToTheEngineTheLinksShowingOnTheDown() {
		HostViewer.stroke(frame, 250, 250);
		assertEquals("[[250.0, 250.0]]", args("OZPageView.nativeOnLinkShow"));
		assertEquals("[[250.0, 250.0]]", args("OZPageView.nativeOnSingleTap"));
		assertTrue(Engine.calls("OZInputComponent.nativeOnFocus").isEmpty());

		OZInputComponent name = comp("cust_nm");
		HostViewer.stroke(frame, name.getCompRect().centerX(), name.getCompRect().centerY());
		HostViewer.idle();
		assertEquals(1, Engine.calls("OZPageView.nativeOnSingleTap").size());
		assertEquals("[[true]]", args("OZInputComponent.nativeOnFocus"));
		assertEquals(name, Engine.calls("OZInputComponent.nativeOnFocus").get(0).self);
		assertTrue(((oz.client.shape.ui.ICEditWnd) name).editText.isShown());
	}
}
