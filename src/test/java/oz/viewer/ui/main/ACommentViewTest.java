package oz.viewer.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.args;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import engine.Engine;
import oz.util.OZButton;
import oz.viewer.ui.main.overlay.ACommentButtonInfo;
import oz.viewer.ui.main.overlay.AToolbarManager;
import oz.viewer.ui.main.overlay.OZOverlayLayout;
import support.HostViewer;
import support.Screen;

/**
 * Comment ink: the toolbar's comment button turns the pens on, a stroke on a page becomes
 * ink that the engine draws on the page's comment view, erase all clears it, the end button turns
 * the pens off; with the comment bar's memo tool a tap on a page opens a memo there, whose text the
 * engine shows. From a host's OZReportAPI.createViewer (toolbar and paging on), engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACommentViewTest {
	private HostViewer host;
	private OZOverlayLayout overlays;
	private AViewPager pager;
	private ACommentView comment;

	/** The contract, its toolbar's comment button pressed; page 1's comment view. */
	@Before
	public void openContract() throws Exception {
		host = new HostViewer("contract", "");
		overlays = host.frame.getOverlayLayout();
		pager = (AViewPager) host.frame.getChildAt(0);
		comment = Screen.views(pager.getChildAt(0), ACommentView.class).get(0);
		click(overlays.getIconToolbar(), ACommentButtonInfo.ID_COMMENT_START);
	}

	@After
	public void close() {
		host.close();
	}

	private static void click(AToolbarManager toolbar, int id) {
		toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, id).getButton().performClick();
		Screen.idle();
	}

	@Test
	public void b13WithThePensOnAStrokeAcrossAPageIsInkOnItEraseAllClearsItAndTheEndButtonPansAgain() {
		assertEquals("[[1]]", args("ANativeController.screenToolModeChanged").toString());
		assertTrue(comment._userInteractionEnabled);

		// Drawn from right to left as a swipe would go: the page stays and the whole stroke is ink.
		Screen.stroke(host.frame, 280, 200, 230, 200, 180, 200, 130, 200, 80, 200, 30, 200);
		Screen.settle(pager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(1, Engine.calls("ACommentView.nativeTouchStart").size());
		List<String> end = args("ACommentView.nativeTouchEnd");
		assertTrue(end.toString(), end.size() == 1 && end.get(0).endsWith(", 1, 30.0, 200.0]"));
		String[] drawn = shadowOf(comment.buffer).getDescription().split("\n");
		String stroke = drawn[drawn.length - 1];
		assertTrue(stroke, stroke.startsWith("Path [Point(") && stroke.split("LINE_TO").length == 7);
		assertTrue(Engine.calls("OZPageView.nativeOnBeginDragging").isEmpty());

		// The comment bar's erase all, then the end button: the pens are off and a drag pans the page.
		overlays.getCommentManager().getBaseView().getBottomBar().getToolbarButton(2).performClick();
		assertEquals("[[true]]", args("ANativeController.commentConfirmClear").toString());
		click(overlays.getIconToolbar(), ACommentButtonInfo.ID_COMMENT_END);
		assertEquals("[[1], [0]]", args("ANativeController.screenToolModeChanged").toString());
		assertFalse(comment._userInteractionEnabled);
		Screen.stroke(host.frame, 160, 300, 160, 250, 160, 200);
		assertEquals(1, Engine.calls("OZPageView.nativeOnBeginDragging").size());
		assertEquals(1, Engine.calls("ACommentView.nativeTouchStart").size());
	}

	@Test
	public void aStrokeStartedWhileTheInkFadesOutStaysShown() {
		comment.animation();
		while (comment.getAnimation() == null)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The fade's first frame, as a screen draws it; the pen goes down while it runs.
		comment.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
		Screen.stroke(host.frame, 280, 200, 230, 200);
		Screen.idle();
		assertEquals(View.VISIBLE, comment.getVisibility());
	}

	@Test
	public void withTheCommentBarsMemoToolATapOnAPageOpensAMemoThereAndItsTextReachesTheEngine() {
		overlays.getCommentManager().getBaseView().getBottomBar().getToolbarButton(3).performClick();
		Screen.idle();
		assertEquals("[[1], [3]]", args("ANativeController.screenToolModeChanged").toString());

		// A tap on a blank part of page 1: the memo dialog, its text typed and confirmed (the title bar's right button).
		Screen.stroke(host.frame, 250, 300);
		Screen.idle();
		Dialog memo = ShadowDialog.getLatestDialog();
		assertTrue(memo.isShowing());
		Screen.views(memo.getWindow().getDecorView(), EditText.class).get(0).setText("서명 확인");
		Screen.views(memo.findViewById(11230), OZButton.class).get(0).performClick();
		Screen.idle();
		assertFalse(memo.isShowing());
		assertEquals("[[서명 확인]]", args("ANativeController.memoSetLabelText").toString());
		// The engine shows it on the page's comment layer where the page was tapped.
		ShadowCanvas drawn = shadowOf(comment.bufferCanvas);
		assertEquals(1, drawn.getTextHistoryCount());
		assertEquals("서명 확인", drawn.getDrawnTextEvent(0).text);
		assertEquals(250, (drawn.getDrawnTextEvent(0).x - 4) * comment.getPageView().getZoomScale(), 0.5f);
	}
}
