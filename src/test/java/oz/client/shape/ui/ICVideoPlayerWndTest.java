/*
 * Taps on the claim's guide video and on the survey's animated GIF drive each player, and each
 * test then checks the player's state and the player's engine calls. Engine records every native
 * call. events() reduces that record to the player's event names with their first argument, so a
 * whole run can be compared as one string. The media info set before each test lets the shadow
 * media player prepare guide.mp4 and play it to its end.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.idleFor;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.main.MainFrameView;
import support.Screen;

/**
 * The claim's guide video and the survey's animated GIF, played and paused by taps, with
 * the events they report to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ICVideoPlayerWndTest {
	private static final int CLAIM = 1, SURVEY = 3;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	@Before
	public void aGuideVideo() {
		// ShadowMediaPlayer can only prepare a data source that has media info registered: 5000 is
		// the duration in ms and 100 the preparation delay in ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("guide.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 100));
	}

	private void open(int document) throws Exception {
		activity = screen.open(document);
	}

	/**
	 * Returns the first component of the type under the main frame, so repeated calls reach the
	 * same view. The 300 ms idle lets the work the tap posts run before the caller reads the
	 * player's state.
	 */
	private <T extends OZInputComponent> T tap(Class<T> type) {
		T c = Screen.views(activity.findViewById(MainFrameView.FRAME_ID), type).get(0);
		Screen.tap(c);
		idleFor(300);
		return c;
	}

	/** The video player's events so far, in order. */
	private static List<String> events() {
		List<String> names = new ArrayList<String>();
		// With a null name, calls gives every recorded call. Only the OnXxx events and
		// SetLastPosition are kept, with the native prefix removed and the first argument
		// appended; for example, nativeSetLastPosition(0) becomes "SetLastPosition0".
		for (Engine.Call c : Engine.calls(null))
			if (c.name.startsWith("ICVideoPlayerWnd.nativeOn") || c.name.equals("ICVideoPlayerWnd.nativeSetLastPosition"))
				names.add(c.name.substring("ICVideoPlayerWnd.native".length()) + (c.args.length > 0 ? c.args[0] : ""));
		return names;
	}

	@Test
	public void b8TheVideoPlaysPausesAndEndsReportingEachToTheEngine() throws Exception {
		open(CLAIM);
		ICVideoPlayerWnd guide = tap(ICVideoPlayerWnd.class);
		assertTrue(guide.isPlaying());
		tap(ICVideoPlayerWnd.class);
		assertFalse(guide.isPlaying());
		tap(ICVideoPlayerWnd.class);
		// The third tap resumes playback. 6000 ms of idled clock outlasts the 5000 ms media, so
		// playback reaches its end and OnFinish is reported.
		idleFor(6000);
		assertFalse(guide.isPlaying());
		// Opening the voice memo closes the player, at the start again.
		tap(ICVoiceRecorderWnd.class);
		assertEquals("[OnClick, OnPlay, OnPause, OnPlay, OnFinish, SetLastPosition0]", events().toString());
		// The last playing-state call handed to the engine is false, so the player ends stopped.
		assertEquals(Boolean.FALSE, Engine.calls("ICVideoPlayerWnd.nativeSetIsPlaying").get(Engine.calls("ICVideoPlayerWnd.nativeSetIsPlaying").size() - 1).args[0]);
	}

	@Test
	public void anAnimatedGifPlaysFromItsLoadAndTapsPauseAndResumeIt() throws Exception {
		open(SURVEY);
		ICVideoPlayerWnd howto = Screen.views(activity.findViewById(MainFrameView.FRAME_ID), ICVideoPlayerWnd.class).get(0);
		// The GIF reports two frames and is already animating from its load, with no tap, so no
		// OnClick precedes the first OnPlay below.
		assertEquals(2, howto.getGIFView().getFrameCount());
		assertTrue(howto.getGIFView().isAnimating());
		tap(ICVideoPlayerWnd.class);
		assertFalse(howto.getGIFView().isAnimating());
		tap(ICVideoPlayerWnd.class);
		assertTrue(howto.getGIFView().isAnimating());
		assertEquals("[OnPlay, OnPause, OnPlay]", events().toString());
	}
}
