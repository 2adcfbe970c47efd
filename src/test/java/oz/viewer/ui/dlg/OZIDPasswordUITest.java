package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;
import static support.Screen.compIds;
import static support.Screen.views;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import support.Screen;

/**
 * The login prompt of a report the server gives to its members only (kim01 / pass01),
 * opened from the portal: OK hands the ID and password to the engine off the UI thread, Cancel
 * hands a cancel on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZIDPasswordUITest {
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity activity;
	private Dialog prompt;
	private List<EditText> fields;

	@Before
	public void openMemberReport() throws Exception {
		activity = screen.open(5);
		prompt = ShadowDialog.getLatestDialog();
		fields = views(prompt.getWindow().getDecorView(), EditText.class);
	}

	private void tap(String text) {
		Screen.click(prompt.getWindow().getDecorView(), text);
	}

	@Test
	public void okHandsTheLoginToTheEngineOffTheUiThreadAndTheMembersReportIsShown() throws Exception {
		assertTrue(prompt.isShowing());
		fields.get(0).setText("kim01");
		fields.get(1).setText("pass01");
		tap("OK");
		assertFalse(prompt.isShowing());
		// The queue's one worker runs tasks in order: once a later one has run, the login has been handed on.
		CountDownLatch after = new CountDownLatch(1);
		OZNovitalQueue.getInstance().restartSyncQueue("after", after::countDown);
		assertTrue(after.await(10, TimeUnit.SECONDS));
		assertEquals("[[false, kim01, pass01]]", args("MainFrameView.nativOnSetIDPassword").toString());
		Screen.idleFor(1000);
		assertEquals("[member_nm]", compIds(activity).toString());
	}

	@Test
	public void cancelHandsACancelWithoutTheTypedLoginAndNoPagesAreShown() {
		fields.get(0).setText("kim01");
		tap("Cancel");
		assertFalse(prompt.isShowing());
		assertEquals("[[true, , ]]", args("MainFrameView.nativOnSetIDPassword").toString());
		assertTrue(compIds(activity).isEmpty());
	}
}
