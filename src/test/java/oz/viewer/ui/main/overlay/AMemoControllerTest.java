package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import support.HostViewer;
import support.Screen;

/**
 * The memo dialogs of the comment layer (AMemoController): the label dialog the engine opens for a
 * memo, and its format dialogs, whose choices reach the engine through ANativeController. From a
 * host's OZReportAPI.createViewer, engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AMemoControllerTest {
	private HostViewer host;
	private AMemoController memo;

	/** The contract; with the comment bar's memo tool a tap on page 1 opens a memo's label dialog. */
	@Before
	public void openMemo() throws Exception {
		host = new HostViewer("contract", "");
		OZOverlayLayout overlays = host.frame.getOverlayLayout();
		memo = overlays.getMemoController();
		memo.setEtc(false, false, true, 0, true);
		overlays.getIconToolbar().getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.ID_COMMENT_START).getButton().performClick();
		Screen.idle();
		overlays.getCommentManager().getBaseView().getBottomBar().getToolbarButton(3).performClick();
		Screen.idle();
		Screen.stroke(host.frame, 250, 300);
		Screen.idle();
	}

	@After
	public void close() {
		host.close();
	}

	/** A format dialog (1200 font, 1400 etc, 1278 font color picker) opened from the one showing. */
	private Dialog open(int id) {
		memo.dialogCreate(id);
		Screen.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theEtcDialogShowsAPrintableMemoAsPrintedAndSendsBothWordWrapOptionsTogether() {
		List<CheckBox> boxes = Screen.views(open(1400).getWindow().getDecorView(), CheckBox.class);
		assertFalse(boxes.get(boxes.size() - 1).isChecked());
		memo.m_checkIgnoreBlank.performClick();
		memo.m_checkPreventWordCut.performClick();
		memo.m_checkIgnoreBlank.performClick();
		assertEquals("[[2], [6], [4]]", args("ANativeController.memoWordWrapOption").toString());
	}

	@Test
	public void theFontDialogsBackButtonSendsTheTappedStyleAndSize() {
		View font = open(1200).getWindow().getDecorView();
		font.findViewById(1211).performClick();
		font.findViewById(2020).performClick();
		font.findViewById(1003).performClick();
		List<String> sent = args("ANativeController.memoSetFont");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).endsWith(", 20, 1, 0]"));
	}

	@Test
	public void afterAForcedCloseTheColorPickerStillLeadsBackToTheFontDialog() {
		// The label dialog closed as on a rotation, then opened again.
		memo.closeShowingDialog();
		Screen.idle();
		memo.openMenuDialog();
		Screen.idle();
		open(1200);
		open(1278).onBackPressed();
		Screen.idle();
		assertTrue(args("ANativeController.memoOnDialogOkCancel").isEmpty());
		assertTrue(memo.mDialogFont.isShowing());
	}
}
