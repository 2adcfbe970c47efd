/*
 * The claim's voice memo is recorded and saved in its dialog, and the tests check that the take
 * reaches the engine as a base64 audio data URI. Robolectric's recorder writes no file, so
 * record() writes TAKE to the dialog's own filename after Record starts. The expected value is
 * then TAKE encoded under the audio/mp4a-latm prefix. The second test fires the recorder's
 * max-duration info callback by hand, to show that reaching the engine's limit stops and keeps the
 * recording without Save.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;

import engine.Engine;
import oz.main.MainFrameView;
import support.Screen;

/**
 * The claim's voice memo recorded in its dialog and handed to the engine, and the record
 * time limit the engine sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ICVoiceRecorderWndTest {
	private static final int CLAIM = 1;
	/** What the microphone gives (Robolectric's recorder writes no file). */
	private static final byte[] TAKE = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ' };
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	private static void idle() {
		Screen.idleFor(300);
	}

	/** The claim's voice memo, tapped: its dialog opens. */
	private OZVoiceDialog openMemo() throws Exception {
		activity = screen.open(CLAIM);
		ICVoiceRecorderWnd memo = Screen.views(activity.findViewById(MainFrameView.FRAME_ID), ICVoiceRecorderWnd.class).get(0);
		Screen.tap(memo);
		idle();
		return memo.voice_dialog;
	}

	private static void click(OZVoiceDialog voice, String text) {
		Screen.click(voice, text);
		idle();
	}

	/**
	 * The bytes are written only after Record is clicked, because Record is what puts the dialog
	 * into recording. Save and Close then hand exactly these twelve bytes to the engine.
	 */
	private static void record(OZVoiceDialog voice) throws Exception {
		click(voice, "Record");
		assertTrue(voice.isRecording());
		Files.write(new File(voice.filename).toPath(), TAKE);
	}

	@Test
	public void b7ARecordingOfASecondReachesTheEngineAsAudioData() throws Exception {
		OZVoiceDialog voice = openMemo();
		record(voice);
		// Each round sleeps 20 ms of real time and idles the looper for 300 ms, until the
		// elapsed-time label leaves "00:00". After 200 rounds the loop gives up, and the match
		// below then fails.
		for (int i = 0; i < 200 && voice.timeView.getText().toString().equals("00:00"); i++) {
			Thread.sleep(20);
			idle();
		}
		// Any count from one to nine seconds is accepted, since how far the clock got before the
		// loop stopped varies.
		assertTrue(voice.timeView.getText().toString().matches("00:0[1-9]"));
		click(voice, "Save");
		assertFalse(voice.isRecording());
		assertEquals(View.VISIBLE, voice.mMessageLayout.getVisibility());
		click(voice, "Close");

		// NO_WRAP keeps the base64 text on one line, so it can equal the value handed to the
		// engine exactly.
		String memo = "data:audio/mp4a-latm;base64," + Base64.encodeToString(TAKE, Base64.NO_WRAP);
		assertEquals(memo, Engine.calls("ICVoiceRecorderWnd.nativeOnVoiceRecorderData").get(0).args[0]);
		assertEquals(memo, Screen.value(activity, "memo"));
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

		// The shadow recorder never stops by itself, so the info listener that the dialog
		// registered is called directly with MAX_DURATION_REACHED.
		recorder.getInfoListener().onInfo(voice.recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		idle();
		assertFalse(voice.isRecording());
		// The stopped take is kept and the saved message shows, as after a Save click.
		assertTrue(voice.existRecordData());
		assertEquals(View.VISIBLE, voice.mMessageLayout.getVisibility());
	}
}
