package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * The password prompt (B16) of a password-protected report opened from the portal (the secret
 * pledge, password "0000"): the engine shows it before the pages; OK asks the engine, Cancel
 * hands a cancel on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPasswordUITest {
	private PortalServer server;
	private OZViewerActivity activity;
	private Dialog prompt;
	private EditText password;

	@Before
	public void openSecretReport() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(4)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		prompt = ShadowDialog.getLatestDialog();
		password = views(prompt.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	private void tap(String text) {
		for (Button b : views(prompt.getWindow().getDecorView(), Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText().toString().trim())) {
				b.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	private List<String> components() {
		List<String> names = new ArrayList<String>();
		for (OZInputComponent c : views(activity.findViewById(MainFrameView.FRAME_ID), OZInputComponent.class, new ArrayList<OZInputComponent>()))
			names.add(c.getCompId());
		return names;
	}

	private static String args(String nativeName) {
		List<String> found = new ArrayList<String>();
		for (Engine.Call c : Engine.calls(nativeName))
			found.add(java.util.Arrays.deepToString(c.args));
		return found.toString();
	}

	@Test
	public void aWrongPasswordIsClearedAndAskedAgainTheRightOneShowsThePages() {
		assertTrue(prompt.isShowing());
		assertTrue(components().isEmpty());
		password.setText("1234");
		tap("OK");
		assertTrue(prompt.isShowing());
		assertEquals("", password.getText().toString());
		assertTrue(components().isEmpty());

		password.setText("0000");
		tap("OK");
		assertFalse(prompt.isShowing());
		assertEquals("[[1, 1234], [1, 0000]]", args("MainFrameView.nativOnPasswordConfirm"));
		assertEquals("[[true]]", args("MainFrameView.nativOnPasswordOK"));
		assertEquals("[pledge_nm]", components().toString());
	}

	@Test
	public void cancelHandsTheTypedTextOnAsACancelAndNoPagesAreShown() {
		password.setText("0000");
		tap("Cancel");
		assertFalse(prompt.isShowing());
		assertEquals("[[0, 0000]]", args("MainFrameView.nativOnPasswordConfirm"));
		assertEquals("[[false]]", args("MainFrameView.nativOnPasswordOK"));
		assertTrue(components().isEmpty());
	}
}
