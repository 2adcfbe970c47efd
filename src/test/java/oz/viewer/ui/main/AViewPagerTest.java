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

import oz.main.OZPageView;
import support.HostViewer;
import support.Screen;

/**
 * Paging: with the pages one per frame, as the viewer shows them unless the host asks for a
 * continuous display, the AViewPager pages with a swipe and leaves two fingers to the page view.
 * Driven from a host's OZReportAPI.createViewer and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AViewPagerTest {
	private HostViewer host;

	@Before
	public void openContract() throws Exception {
		host = new HostViewer("contract", "\ntoolbar.all=false");
	}

	@After
	public void close() {
		host.close();
	}

	/** The page frame on screen: the pager's child where it has scrolled to. */
	private static ViewGroup shown(AViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return (ViewGroup) pager.getChildAt(i);
		return null;
	}

	private static String comps(View pageFrame) {
		return String.join(" ", Screen.compIds(pageFrame));
	}

	@Test
	public void b12ASwipeShowsTheNextPageFrameAndTwoFingersZoomItsPageInsteadOfPaging() {
		AViewPager pager = (AViewPager) host.frame.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("cust_nm prod_cd birth_dt pay_cnt pay_card pay_bank sms_yn agree", comps(shown(pager)));

		Screen.stroke(host.frame, 280, 200, 230, 200, 180, 200, 130, 200, 80, 200, 30, 200);
		Screen.settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("sign view_terms", comps(shown(pager)));

		OZPageView page = (OZPageView) shown(pager).getChildAt(0);
		float scale = page.getZoomScale();
		Screen.pinch(host.frame, 10, 200, 100, 300);
		Screen.settle(pager);
		assertTrue(page.getZoomScale() > scale * 1.2f);
		assertEquals(1, pager.getCurrentItem());

		// The engine's page numbers start at 1.
		pager.changePosition(1);
		Screen.settle(pager);
		assertEquals("cust_nm prod_cd birth_dt pay_cnt pay_card pay_bank sms_yn agree", comps(shown(pager)));
	}
}
