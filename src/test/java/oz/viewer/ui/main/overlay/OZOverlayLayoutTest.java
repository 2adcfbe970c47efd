package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.args;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.main.OZPageView;
import oz.viewer.ui.main.AViewPager;
import support.HostViewer;
import support.Screen;

/**
 * The overlays over the pages: toolbar, navigator, page status, scroll bars, search and the
 * tree or thumbnail panel (fed by the engine with the report's pages), each answering its buttons;
 * what they hand over reaches the engine through ANativeController. From a host's
 * OZReportAPI.createViewer (toolbar and paging on), engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OZOverlayLayoutTest {
	private HostViewer host;
	private OZOverlayLayout overlays;
	private AViewPager pager;

	@Before
	public void openContract() throws Exception {
		open("");
	}

	/** The contract, with the parameters given. */
	private void open(String params) throws Exception {
		host = new HostViewer("contract", params);
		overlays = host.frame.getOverlayLayout();
		pager = (AViewPager) host.frame.getChildAt(0);
	}

	@After
	public void close() {
		host.close();
	}

	private String status() {
		return ((TextView) overlays.getStatus().getView()).getText().toString();
	}

	/** A tap at the middle of the view (or at dx from its left edge), through the frame as the screen hands it on. */
	private void tap(View v, float dx) {
		int[] at = new int[2], frame = new int[2];
		v.getLocationInWindow(at);
		host.frame.getLocationInWindow(frame);
		Screen.stroke(host.frame, at[0] - frame[0] + (dx < 0 ? v.getWidth() / 2f : dx), at[1] - frame[1] + v.getHeight() / 2f);
		Screen.idleFor(500);
	}

	/** The ids of the toolbar's buttons as it lays them out. */
	private static List<Integer> shownIds(AToolbarManager toolbar) {
		List<Integer> ids = new ArrayList<Integer>();
		ViewGroup bar = (ViewGroup) toolbar.getView();
		for (int i = 0; i < bar.getChildCount(); i++)
			for (int type = 0; type < AToolbarManager.BUTTON_TYPE_COUNT; type++)
				for (AButtonInfo info : toolbar.getButtons(type))
					if (info.getButton() == bar.getChildAt(i))
						ids.add(info.getUniqueId());
		return ids;
	}

	@Test
	public void b14TheNavigatorPagesWithThePageStatusTheScrollBarsFollowThePageAndSearchShowsTheFoundPage() throws Exception {
		assertTrue(overlays.getIconToolbar().isShowing());
		assertEquals("1 / 2", status());

		overlays.getNavigator().getButtonFromKey(0, ANavigatorButtonInfo.ID_RIGHT).getButton().performClick();
		Screen.settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 / 2", status());

		// A drag on page 2 to its end: the scroll bars show, the vertical one at the end of page 2.
		Screen.stroke(host.frame, 160, 320, 160, 290, 160, 260, 160, 230, 160, 200);
		for (int i = 0; i < 300 && Engine.calls("OZPageView.nativeOnEndScroll").isEmpty(); i++) {
			Thread.sleep(10);
			Screen.idle();
		}
		Screen.idle();
		AScrollManager bars = overlays.getScrollManager();
		assertTrue(bars.isShowing());
		OZPageView page2 = Screen.views(pager.getChildAt(1), OZPageView.class).get(0);
		assertTrue(page2.getScrollPositionY() > 0);
		Canvas canvas = new Canvas();
		bars.getView().draw(canvas);
		assertEquals(page2.getHeight() * page2.getScrollPositionY() / page2.getScrollSizeY(), shadowOf(canvas).getDrawnRoundRect(0).rect.top, 0.5f);

		// Find: the bar, the word typed, Next: the page of the first component holding it shows.
		overlays.getIconToolbar().getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 4).getButton().performClick();
		Screen.idle();
		ASearchManager search = overlays.getSearch();
		assertTrue(search.getView().isShown());
		Screen.views(search.getView(), EditText.class).get(0).setText("계좌");
		search.getView().findViewById(3).performClick();
		Screen.settle(pager);
		assertEquals("[[계좌, 9]]", args("ANativeController.searchText").toString());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1 / 2", status());
	}

	@Test
	public void theToolbarShowsTheCommentButtonThenTheIconsNewestFirstAndCommentModeSwapsTheCommentButton() {
		AToolbarManager toolbar = overlays.getIconToolbar();
		// The engine added save, open, print, find and history in that order.
		assertEquals("[5000, 5, 4, 3, 2, 1]", shownIds(toolbar).toString());
		toolbar.addToolbarButton(-1, 0);
		toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.ID_COMMENT_START).getButton().performClick();
		Screen.idle();
		assertEquals("[5001, 5, 4, 3, 2, 1]", shownIds(toolbar).toString());
		assertFalse(overlays.getNavigator().isShowing());
		toolbar.setButtonTypeVisibility(AToolbarManager.BUTTON_TYPE_COMMENT, false);
		Screen.idle();
		assertEquals("[5, 4, 3, 2, 1]", shownIds(toolbar).toString());
	}

	@Test
	public void searchSendsTheTypedWordWithTheFlagsOfItsButtonsAndOptionsAndClosingClearsThem() {
		ASearchManager search = overlays.getSearch();
		search.show();
		View bar = search.getView();
		EditText word = Screen.views(bar, EditText.class).get(0);
		word.setText("약관");
		// Button ids: 1 close, 2 previous, 3 next, 4 options; the options' boxes 5 whole word, 6 match case.
		int[] clicks = { 2, 3, 4 };
		for (int id : clicks) {
			bar.findViewById(id).performClick();
			SystemClock.sleep(DisallowFastContinuousClickListener.MIN_CLICK_INTERVAL);
		}
		((CheckBox) search.mSettingDialog.findViewById(5)).performClick();
		((CheckBox) search.mSettingDialog.findViewById(6)).performClick();
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		bar.findViewById(2).performClick();
		SystemClock.sleep(DisallowFastContinuousClickListener.MIN_CLICK_INTERVAL);
		assertEquals("[[약관, 8], [약관, 9], [약관, 15], [약관, 14]]", args("ANativeController.searchText").toString());

		bar.findViewById(1).performClick();
		Screen.idle();
		assertFalse(bar.isShown());
		assertFalse(search.mSettingDialog.isShowing());
		assertEquals("", word.getText().toString());
		assertEquals(0, search.getStatus());
		search.show();
		SystemClock.sleep(DisallowFastContinuousClickListener.MIN_CLICK_INTERVAL);
		bar.findViewById(4).performClick();
		assertFalse(((CheckBox) search.mSettingDialog.findViewById(5)).isChecked());
	}

	/** The contract again, with the parameters given. */
	private void reopen(String params) throws Exception {
		host.close();
		open(params);
	}

	@Test
	public void theTreePanelsTabOpensAndClosesItAndATappedPageRowShowsThatPage() throws Exception {
		reopen("\nviewer.table=tree");
		ATableView panel = (ATableView) overlays.getTable().getView();
		View tab = panel.getToggleBtn();
		assertTrue(panel.isShowTable());
		tap(tab, 3);
		assertFalse(panel.isShowTable());

		tap(tab, 3);
		assertTrue(panel.isShowTable());
		assertTrue(Engine.calls("OZPageView.nativeOnSingleTap").isEmpty());
		// The engine fed the tree: the report's title, then a row per page.
		ListView list = Screen.views(panel, ListView.class).get(0);
		assertEquals(3, list.getChildCount());
		assertEquals("보험 계약서", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("2", ((TextView) list.getChildAt(2)).getText().toString());
		tap(list.getChildAt(2), -1);
		assertEquals("[[2]]", args("ANativeController.onTreeItemSelected").toString());
		Screen.settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 / 2", status());
	}

	@Test
	public void theThumbnailPanelDrawsEachPageAndATappedThumbnailShowsItsPage() throws Exception {
		reopen("\nviewer.table=thumbnail");
		ATableView panel = (ATableView) overlays.getTable().getView();
		assertTrue(panel.isShowTable());
		// Each page drawn small off the UI thread (blank, as shown) at 70% of the panel's width, set on its row.
		ATableView$ThumbnailView page2 = overlays.getNativeController().getThumbnailView(1);
		for (int i = 0; i < 300 && (page2.mBitmap == null || overlays.getNativeController().getThumbnailView(0).mBitmap == null); i++) {
			Thread.sleep(10);
			Screen.idle();
		}
		assertEquals(140, page2.mBitmap.getWidth());
		assertEquals(842 * 140 / 595, page2.mBitmap.getHeight());
		assertEquals(Color.WHITE, page2.mBitmap.getPixel(70, 99));
		assertTrue(overlays.getNativeController().getThumbnailView(0).mBitmap != null);

		// The rows: the report's title, page 1, page 2.
		ListView list = Screen.views(panel, ListView.class).get(0);
		assertEquals("보험 계약서", Screen.views(list.getChildAt(0), TextView.class).get(0).getText().toString());
		// Page 2's row, on its part the screen shows.
		Rect seen = new Rect();
		int[] frame = new int[2];
		list.getChildAt(2).getGlobalVisibleRect(seen);
		host.frame.getLocationInWindow(frame);
		Screen.stroke(host.frame, seen.centerX() - frame[0], seen.centerY() - frame[1]);
		Screen.idleFor(500);
		assertEquals("[[1]]", args("ANativeController.onThumbnailItemSelected").toString());
		Screen.settle(pager);
		assertEquals(1, pager.getCurrentItem());
	}
}
