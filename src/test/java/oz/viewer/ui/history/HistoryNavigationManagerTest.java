package oz.viewer.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import engine.Engine;
import oz.api.OZReportAPI;
import oz.client.shape.ui.ICEditWnd;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * Job B19: the input history that the history button of a host's toolbar opens (the engine hands
 * it one revision per value given back), and what its open buttons show: sign values drawn by
 * the engine (MainFrameView.nativeGetSignImage), image values decoded (and inflated) in place.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryNavigationManagerTest {
	private PortalServer server;
	private MainFrameView frame;

	@Before
	public void start() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/** The host: a plain activity with the viewer of the survey in a frame. */
	private FrameLayout openSurvey() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(a);
		a.setContentView(parent);
		System.loadLibrary("ozrv");
		OZReportAPI.createViewer(parent, null, "connection.servlet=" + server.url("server") + "\nconnection.reportname=survey", "\n");
		idle();
		frame = views(parent, MainFrameView.class, new ArrayList<MainFrameView>()).get(0);
		return parent;
	}

	private static void type(View parent, String name, String text) {
		for (ICEditWnd c : views(parent, ICEditWnd.class, new ArrayList<ICEditWnd>()))
			if (name.equals(c.getCompId())) {
				MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
				c.onTouch(up, c.getPageView(), true, false, false);
				c.onTouch(up, c.getPageView(), false, false, false);
				idle();
				c.editText.setText(text);
				c.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
				idle();
			}
	}

	/** A tap on a row or button of the history, as its touch listener takes it. */
	private static void tap(View v) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** The texts of the rows of list (0 revisions, 1 components) of the history dialog. */
	private static List<String> texts(Dialog history, int list) {
		List<String> texts = new ArrayList<String>();
		for (TextView t : views(views(history.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(list), TextView.class, new ArrayList<TextView>()))
			texts.add(t.getText().toString());
		return texts;
	}

	private static View revision(Dialog history, int i) {
		ListView revisions = views(history.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
		return revisions.getChildAt(i).findViewById(10000);
	}

	@Test
	public void b19TheHistoryListsTheRevisionsItIsGivenAndEachShowsTheValuesUpToIt() throws Exception {
		View parent = openSurvey();
		type(parent, "phone", "0101");
		type(parent, "phone", "0102");

		// The toolbar takes no taps closer than 500 ms.
		SystemClock.sleep(1000);
		frame.getOverlayLayout().getIconToolbar().getButtonFromKey(2, 5).getButton().performClick();
		idle();
		Dialog history = ShadowDialog.getLatestDialog();
		assertTrue(history.isShowing());
		assertEquals("[Rev. 1, Rev. 2]", texts(history, 0).toString());
		assertTrue(texts(history, 1).isEmpty());

		tap(revision(history, 0));
		List<String> shown = texts(history, 1);
		assertTrue(shown.toString(), shown.contains("phone") && shown.contains("0101") && !shown.contains("0102"));
		tap(revision(history, 1));
		shown = texts(history, 1);
		assertTrue(shown.toString(), shown.contains("0102") && shown.contains("v2"));
	}

	@Test
	public void openButtonsDrawSignsThroughTheEngineAndDecodeGzippedImages() throws Exception {
		openSurvey();
		ByteArrayOutputStream png = new ByteArrayOutputStream(), gz = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(png.toByteArray());
		}
		String sign = "#100:16:{\"rendertype\":0}2.0000: M0.1,0.2 L0.9,0.8";
		String[][] values = { { "57", "data:image/ozvp;" + sign }, { "57", "data:image/ozpt;" + sign },
				{ "82", "data:application/x-gzip-compressed;base64," + Base64.encodeToString(gz.toByteArray(), Base64.NO_WRAP) } };
		HistoryNavigationManager manager = new HistoryNavigationManager(frame);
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
		for (View v : views(history.getWindow().getDecorView(), View.class, new ArrayList<View>()))
			if (v.getId() == 10011 || v.getId() == 10012)
				buttons.add(v);
		assertEquals(3, buttons.size());
		Dialog first = null;
		for (View b : buttons) {
			tap(b);
			Dialog popup = ShadowDialog.getLatestDialog();
			first = first == null ? popup : first;
			BitmapDrawable image = (BitmapDrawable) views(popup.getWindow().getDecorView(), ImageView.class, new ArrayList<ImageView>()).get(0).getDrawable();
			assertNotNull(((HistoryNavigationCompData) b.getTag()).name, image);
			if (b.getId() == 10011)
				assertEquals(30, image.getBitmap().getWidth());
		}
		// One popup at a time: opening another closed the first.
		assertFalse(first.isShowing());
		List<Engine.Call> signs = Engine.calls("MainFrameView.nativeGetSignImage");
		assertEquals(2, signs.size());
		assertEquals(values[0][1], signs.get(0).args[0]);
		assertEquals(0, signs.get(0).args[6]);
		assertEquals(1, signs.get(1).args[6]);
		assertEquals("c1", signs.get(1).args[5]);
	}
}
