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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * The login prompt (B16) of a report the server gives to its members only (kim01 / pass01),
 * opened from the portal: OK hands the ID and password to the engine off the UI thread, Cancel
 * hands a cancel on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZIDPasswordUITest {
	private PortalServer server;
	private OZViewerActivity activity;
	private Dialog prompt;
	private List<EditText> fields;

	@Before
	public void openMemberReport() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(5)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		prompt = ShadowDialog.getLatestDialog();
		fields = views(prompt.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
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
		assertEquals("[[false, kim01, pass01]]", args("MainFrameView.nativOnSetIDPassword"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[member_nm]", components().toString());
	}

	@Test
	public void cancelHandsACancelWithoutTheTypedLoginAndNoPagesAreShown() {
		fields.get(0).setText("kim01");
		tap("Cancel");
		assertFalse(prompt.isShowing());
		assertEquals("[[true, , ]]", args("MainFrameView.nativOnSetIDPassword"));
		assertTrue(components().isEmpty());
	}
}
