/*
 * Drives the password prompt of a protected report through the Screen rule: each test opens the
 * report, takes the newest dialog and its first text field, types and taps a button, then checks
 * the engine's recorded calls and whether any component ids appear on the pages. The first
 * argument of nativOnPasswordConfirm is 1 for OK and 0 for Cancel, and nativOnPasswordOK is called
 * once, with true only after the right password.
 */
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

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import support.Screen;

/**
 * The password prompt of a password-protected report opened from the portal (the secret
 * pledge, password "0000"): the engine shows it before the pages; OK asks the engine, Cancel
 * hands a cancel on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPasswordUITest {
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity activity;
	private Dialog prompt;
	private EditText password;

	@Before
	public void openSecretReport() throws Exception {
		activity = screen.open(4);
		// The prompt is the newest dialog by the time the report is open, since the engine shows
		// it before any page.
		prompt = ShadowDialog.getLatestDialog();
		password = views(prompt.getWindow().getDecorView(), EditText.class).get(0);
	}

	/**
	 * The search is limited to the prompt's decor view, so only the prompt's own buttons can be
	 * tapped.
	 */
	private void tap(String text) {
		Screen.click(prompt.getWindow().getDecorView(), text);
	}

	@Test
	public void aWrongPasswordIsClearedAndAskedAgainTheRightOneShowsThePages() {
		assertTrue(prompt.isShowing());
		assertTrue(compIds(activity).isEmpty());
		password.setText("1234");
		tap("OK");
		// A wrong password leaves the prompt open and empties the field for a new try.
		assertTrue(prompt.isShowing());
		assertEquals("", password.getText().toString());
		assertTrue(compIds(activity).isEmpty());

		password.setText("0000");
		tap("OK");
		assertFalse(prompt.isShowing());
		// Both attempts reach the engine in the order typed, each with first argument 1; the OK
		// call comes only once, after the right one.
		assertEquals("[[1, 1234], [1, 0000]]", args("MainFrameView.nativOnPasswordConfirm").toString());
		assertEquals("[[true]]", args("MainFrameView.nativOnPasswordOK").toString());
		assertEquals("[pledge_nm]", compIds(activity).toString());
	}

	@Test
	public void cancelHandsTheTypedTextOnAsACancelAndNoPagesAreShown() {
		password.setText("0000");
		tap("Cancel");
		assertFalse(prompt.isShowing());
		// Cancel still passes the typed text, but with first argument 0.
		assertEquals("[[0, 0000]]", args("MainFrameView.nativOnPasswordConfirm").toString());
		assertEquals("[[false]]", args("MainFrameView.nativOnPasswordOK").toString());
		assertTrue(compIds(activity).isEmpty());
	}
}
