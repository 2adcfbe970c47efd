package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.api.OZReportViewer;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * Job B7: the claim's voice memo recorded in its dialog and handed to the engine, and the record
 * time limit the engine sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ICVoiceRecorderWndTest {
	private static final int CLAIM = 1;
	/** What the microphone gives (Robolectric's recorder writes no file). */
	private static final byte[] TAKE = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ' };
	private PortalServer server;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		ReflectionHelpers.setStaticField(OZViewerActivity.class, "pdf_nm", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The claim's voice memo, tapped: its dialog opens. */
	private OZVoiceDialog openMemo() throws Exception {
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = ReflectionHelpers.getField(activity, "view");
		shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(CLAIM));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ICVoiceRecorderWnd memo = ICSignPadWndTest.views(activity.findViewById(MainFrameView.FRAME_ID), ICVoiceRecorderWnd.class).get(0);
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, memo.getCompRect().centerX(), memo.getCompRect().centerY(), 0);
		memo.onTouch(up, memo.getPageView(), false, false, false);
		idle();
		return memo.voice_dialog;
	}

	private static void click(OZVoiceDialog voice, String text) {
		for (Button b : ICSignPadWndTest.views(voice, Button.class))
			if (text.equals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	private static void record(OZVoiceDialog voice) throws Exception {
		click(voice, "Record");
		assertTrue(voice.isRecording());
		Files.write(new File(voice.filename).toPath(), TAKE);
	}

	@Test
	public void b7ARecordingOfASecondReachesTheEngineAsAudioData() throws Exception {
		OZVoiceDialog voice = openMemo();
		record(voice);
		for (int i = 0; i < 200 && voice.timeView.getText().toString().equals("00:00"); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(voice.timeView.getText().toString().matches("00:0[1-9]"));
		click(voice, "Save");
		assertFalse(voice.isRecording());
		assertEquals(View.VISIBLE, voice.mMessageLayout.getVisibility());
		click(voice, "Close");

		String memo = "data:audio/mp4a-latm;base64," + Base64.encodeToString(TAKE, Base64.NO_WRAP);
		assertEquals(memo, Engine.calls("ICVoiceRecorderWnd.nativeOnVoiceRecorderData").get(0).args[0]);
		OZReportViewer viewer = ReflectionHelpers.getField(activity, "viewer");
		assertEquals(memo, new JSONObject(viewer.GetInformation("INPUT_JSON_ALL")).getString("memo"));
	}

	@Test
	public void theRecordTimeLimitCapsTheRecordingAndSavesItWhenReached() throws Exception {
		OZVoiceDialog voice = openMemo();
		// The claim's memo has 60 seconds: the bar shows them all left.
		assertEquals(60000, ((ProgressBar) voice.mProgressLayout.getChildAt(0)).getMax());
		assertEquals("01:00", ((TextView) voice.mProgressLayout.getChildAt(1)).getText().toString());
		record(voice);
		ShadowMediaRecorder recorder = shadowOf(voice.recorder);
		assertEquals(60000, recorder.getMaxDuration());

		recorder.getInfoListener().onInfo(voice.recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		idle();
		assertFalse(voice.isRecording());
		assertTrue(voice.existRecordData());
		assertEquals(View.VISIBLE, voice.mMessageLayout.getVisibility());
	}
}
