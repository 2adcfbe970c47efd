package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * Job B8: the claim's guide video and the survey's animated GIF, played and paused by taps, with
 * the events they report to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ICVideoPlayerWndTest {
	private static final int CLAIM = 1, SURVEY = 3;
	private PortalServer server;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		ReflectionHelpers.setStaticField(OZViewerActivity.class, "pdf_nm", "");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("guide.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 100));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void open(int document) throws Exception {
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = ReflectionHelpers.getField(activity, "view");
		shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(document));
		idleFor(1000);
	}

	private <T extends OZInputComponent> T tap(Class<T> type) {
		T c = ICSignPadWndTest.views(activity.findViewById(MainFrameView.FRAME_ID), type).get(0);
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
		c.onTouch(up, c.getPageView(), false, false, false);
		idleFor(300);
		return c;
	}

	/** The video player's events so far, in order. */
	private static List<String> events() {
		List<String> names = new ArrayList<String>();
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
		idleFor(6000);
		assertFalse(guide.isPlaying());
		// Opening the voice memo closes the player, at the start again.
		tap(ICVoiceRecorderWnd.class);
		assertEquals("[OnClick, OnPlay, OnPause, OnPlay, OnFinish, SetLastPosition0]", events().toString());
		assertEquals(Boolean.FALSE, Engine.calls("ICVideoPlayerWnd.nativeSetIsPlaying").get(Engine.calls("ICVideoPlayerWnd.nativeSetIsPlaying").size() - 1).args[0]);
	}

	@Test
	public void anAnimatedGifPlaysFromItsLoadAndTapsPauseAndResumeIt() throws Exception {
		open(SURVEY);
		ICVideoPlayerWnd howto = ICSignPadWndTest.views(activity.findViewById(MainFrameView.FRAME_ID), ICVideoPlayerWnd.class).get(0);
		assertEquals(2, howto.getGIFView().getFrameCount());
		assertTrue(howto.getGIFView().isAnimating());
		tap(ICVideoPlayerWnd.class);
		assertFalse(howto.getGIFView().isAnimating());
		tap(ICVideoPlayerWnd.class);
		assertTrue(howto.getGIFView().isAnimating());
		assertEquals("[OnPlay, OnPause, OnPlay]", events().toString());
	}
}
