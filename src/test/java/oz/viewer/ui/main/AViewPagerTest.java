package oz.viewer.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import oz.main.HostViewer;
import oz.main.OZPageView;
import server.PortalServer;

/**
 * Paging (B12): with the pages one per frame, as the viewer shows them unless the host asks for a
 * continuous display, the AViewPager pages with a swipe and leaves two fingers to the page view.
 * Driven from a host's OZReportAPI.createViewer and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AViewPagerTest {
	private PortalServer server;
	private HostViewer host;

	@Before
	public void openContract() throws Exception {
		server = PortalServer.start(0);
		host = new HostViewer(server, "contract", "\ntoolbar.all=false");
		Engine.clearCalls();
	}

	@After
	public void close() {
		host.close();
		server.stop();
	}

	/** The page frame on screen: the pager's child where it has scrolled to. */
	private static ViewGroup shown(AViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return (ViewGroup) pager.getChildAt(i);
		return null;
	}

	private static String comps(View pageFrame) {
		StringBuilder names = new StringBuilder();
		for (OZInputComponent c : HostViewer.views(pageFrame, OZInputComponent.class))
			names.append(c.getCompId()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void b12ASwipeShowsTheNextPageFrameAndTwoFingersZoomItsPageInsteadOfPaging() {
		AViewPager pager = (AViewPager) host.frame.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("cust_nm prod_cd birth_dt pay_cnt pay_card pay_bank sms_yn agree", comps(shown(pager)));

		HostViewer.stroke(host.frame, 280, 200, 230, 200, 180, 200, 130, 200, 80, 200, 30, 200);
		HostViewer.settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("sign view_terms", comps(shown(pager)));

		OZPageView page = (OZPageView) shown(pager).getChildAt(0);
		float scale = page.getZoomScale();
		HostViewer.pinch(host.frame, 10, 200, 100, 300);
		HostViewer.settle(pager);
		assertTrue(page.getZoomScale() > scale * 1.2f);
		assertEquals(1, pager.getCurrentItem());

		// The engine's page numbers start at 1.
		pager.changePosition(1);
		HostViewer.settle(pager);
		assertEquals("cust_nm prod_cd birth_dt pay_cnt pay_card pay_bank sms_yn agree", comps(shown(pager)));
	}
}
