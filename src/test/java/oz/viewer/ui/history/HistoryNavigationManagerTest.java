/*
 * Tests of the input history dialog, driven through a host activity that each test opens with
 * openSurvey and stop closes afterwards. In the first test, typed values become revisions listed
 * as "Rev. n", and tapping a revision fills the second list with the names and values up to it.
 * The other two tests build a HistoryNavigationManager by hand with one revision and its items,
 * show it and tap that revision. They then tap its open buttons and check the popup images, the
 * engine's sign calls, or the audio intent that gets started.
 */
package oz.viewer.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.idle;
import static support.Screen.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import engine.Engine;
import oz.client.shape.ui.ICEditWnd;
import oz.main.MainFrameView;
import support.HostViewer;
import support.Screen;

/**
 * The input history that the history button of a host's toolbar opens (the engine hands
 * it one revision per value given back), and what its open buttons show: sign values drawn by
 * the engine (MainFrameView.nativeGetSignImage), image values decoded (and inflated) in place.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryNavigationManagerTest {
	/**
	 * Created by openSurvey, which every test calls first, so stop always has a host to close.
	 */
	private HostViewer host;
	/**
	 * The viewer frame whose toolbar the first test taps; the later tests pass it to a new
	 * HistoryNavigationManager.
	 */
	private MainFrameView frame;

	@After
	public void stop() {
		host.close();
	}

	/** The host: a plain activity with the viewer of the survey in a frame. */
	private void openSurvey() throws Exception {
		host = new HostViewer("survey", "");
		frame = host.frame;
	}

	private void type(String name, String text) {
		// Finds the ICEditWnd named name in the host activity and types text into it; in the first
		// test each typed value yields one revision.
		Screen.type(Screen.<ICEditWnd>comp(host.activity, name), text);
	}

	/** A tap on a row or button of the history, as its touch listener takes it. */
	private static void tap(View v) {
		// A stroke through the single point (1, 1) sends real touch events rather than a click
		// call; idle lets posted work finish before the lists are read.
		Screen.stroke(v, 1, 1);
		idle();
	}

	/** The texts of the rows of list (0 revisions, 1 components) of the history dialog. */
	private static List<String> texts(Dialog history, int list) {
		List<String> texts = new ArrayList<String>();
		// Collects every TextView under the list-th ListView in view-tree order; a list with no
		// rows, as before any revision is tapped, gives an empty result.
		for (TextView t : views(views(history.getWindow().getDecorView(), ListView.class).get(list), TextView.class))
			texts.add(t.getText().toString());
		return texts;
	}

	private static View revision(Dialog history, int i) {
		ListView revisions = views(history.getWindow().getDecorView(), ListView.class).get(0);
		// getChildAt counts only rows currently laid out, so i must name a shown row; the tap goes
		// to that row's view with id 10000.
		return revisions.getChildAt(i).findViewById(10000);
	}

	@Test
	public void b19TheHistoryListsTheRevisionsItIsGivenAndEachShowsTheValuesUpToIt() throws Exception {
		openSurvey();
		type("phone", "0101");
		type("phone", "0102");

		// The toolbar takes no taps closer than 500 ms.
		SystemClock.sleep(1000);
		// The toolbar button keyed (2, 5) is the one that opens the history; idle lets the dialog
		// appear before getLatestDialog reads it.
		frame.getOverlayLayout().getIconToolbar().getButtonFromKey(2, 5).getButton().performClick();
		idle();
		Dialog history = ShadowDialog.getLatestDialog();
		assertTrue(history.isShowing());
		assertEquals("[Rev. 1, Rev. 2]", texts(history, 0).toString());
		assertTrue(texts(history, 1).isEmpty());

		tap(revision(history, 0));
		List<String> shown = texts(history, 1);
		// Revision 1 holds only the first typed value, so the later value must not appear yet.
		assertTrue(shown.toString(), shown.contains("phone") && shown.contains("0101") && !shown.contains("0102"));
		tap(revision(history, 1));
		shown = texts(history, 1);
		assertTrue(shown.toString(), shown.contains("0102") && shown.contains("v2"));
	}

	@Test
	public void openButtonsDrawSignsThroughTheEngineAndDecodeGzippedImages() throws Exception {
		openSurvey();
		// png receives a 30x20 PNG and gz that PNG gzipped; NO_WRAP keeps line breaks out of the
		// base64 in the data URL.
		ByteArrayOutputStream png = new ByteArrayOutputStream(), gz = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(png.toByteArray());
		}
		// The same sign text goes into two values that differ only in the media type before it.
		String sign = "#100:16:{\"rendertype\":0}2.0000: M0.1,0.2 L0.9,0.8";
		String[][] values = { { "57", "data:image/ozvp;" + sign }, { "57", "data:image/ozpt;" + sign },
				{ "82", "data:application/x-gzip-compressed;base64," + Base64.encodeToString(gz.toByteArray(), Base64.NO_WRAP) } };
		HistoryNavigationManager manager = new HistoryNavigationManager(frame);
		// The revision is added before the items, and each item is built with 1 and its index and
		// given version 1.
		manager.addRevision(1);
		for (int i = 0; i < values.length; i++) {
			HistoryNavigationCompData data = new HistoryNavigationCompData(1, i);
			data.id = i;
			data.compType = Integer.parseInt(values[i][0]);
			data.name = "c" + i;
			data.value = values[i][1];
			data.version = 1;
			manager.addItem(data);
		}
		manager.show();
		idle();
		Dialog history = ShadowDialog.getLatestDialog();
		tap(revision(history, 0));

		List<View> buttons = new ArrayList<View>();
		for (View v : views(history.getWindow().getDecorView(), View.class))
			if (v.getId() == 10011 || v.getId() == 10012)
				buttons.add(v);
		// Three values give three open buttons, counted under either id.
		assertEquals(3, buttons.size());
		Dialog first = null;
		for (View b : buttons) {
			tap(b);
			Dialog popup = ShadowDialog.getLatestDialog();
			// Keeps the first popup, so the check after the loop can show that later popups closed
			// it.
			first = first == null ? popup : first;
			BitmapDrawable image = (BitmapDrawable) views(popup.getWindow().getDecorView(), ImageView.class).get(0).getDrawable();
			assertNotNull(((HistoryNavigationCompData) b.getTag()).name, image);
			// Only 10011 buttons are checked for width 30, the PNG's width, which shows the
			// gzipped value was inflated and decoded.
			if (b.getId() == 10011)
				assertEquals(30, image.getBitmap().getWidth());
		}
		// One popup at a time: opening another closed the first.
		assertFalse(first.isShowing());
		// The engine is called for the two sign values only; the first call gets the whole value
		// string, argument 6 is 0 then 1, and the second call's argument 5 is its name.
		List<Engine.Call> signs = Engine.calls("MainFrameView.nativeGetSignImage");
		assertEquals(2, signs.size());
		assertEquals(values[0][1], signs.get(0).args[0]);
		assertEquals(0, signs.get(0).args[6]);
		assertEquals(1, signs.get(1).args[6]);
		assertEquals("c1", signs.get(1).args[5]);
	}

	@Test
	public void aGzippedVoiceRecordOpensInAnAudioPlayer() throws Exception {
		openSurvey();
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			// Three plain bytes, gzipped and not an image, are enough to reach the player.
			out.write(new byte[] { 1, 2, 3 });
		}
		HistoryNavigationManager manager = new HistoryNavigationManager(frame);
		manager.addRevision(1);
		HistoryNavigationCompData data = new HistoryNavigationCompData(1, 0);
		data.compType = 58;
		data.name = "voice";
		data.value = "data:application/x-gzip-compressed;base64," + Base64.encodeToString(gz.toByteArray(), Base64.NO_WRAP);
		data.version = 1;
		manager.addItem(data);
		manager.show();
		idle();
		Dialog history = ShadowDialog.getLatestDialog();
		tap(revision(history, 0));
		for (View v : views(history.getWindow().getDecorView(), View.class))
			if (v.getId() == 10013)
				tap(v);
		Intent play = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("audio/*", play.getType());
	}
}
