package oz.viewer.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * Job B4: the image editor that the survey's edit-only image picker (damage) opens, from the
 * portal link as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class AEditableBaseViewTest {
	private static final int SURVEY = 3;
	private PortalServer server;

	@Before
	public void start() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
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

	private static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** The editor that a tap on the survey's damage picker opens. */
	private AEditableBaseView openEditor() throws Exception {
		OZViewerActivity a = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(SURVEY)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		OZInputComponent damage = null;
		for (OZInputComponent c : views(a.findViewById(MainFrameView.FRAME_ID), OZInputComponent.class, new ArrayList<OZInputComponent>()))
			if ("damage".equals(c.getCompId()))
				damage = c;
		MotionEvent up = event(MotionEvent.ACTION_UP, damage.getCompRect().centerX(), damage.getCompRect().centerY());
		damage.onTouch(up, damage.getPageView(), true, false, false);
		damage.onTouch(up, damage.getPageView(), false, false, false);
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		return views(d.getWindow().getDecorView(), AEditableBaseView.class, new ArrayList<AEditableBaseView>()).get(0);
	}

	@Test
	public void explore() throws Exception {
		AEditableBaseView editor = openEditor();
		System.out.println("editor " + editor.getWidth() + "x" + editor.getHeight() + " dst " + editor.getDstRect() + " canvasW " + editor.m_canvasW);
		editor.getBottomBar().getToolbarButton(1).performClick();
		idle();
		Dialog tools = ShadowDialog.getLatestDialog();
		tools.findViewById(11103).performClick();
		tools.dismiss();
		idle();
		ACanvasCommentView strokes = editor.m_imageEditor_middle_Layout.m_commentCanvas;
		float x = editor.getDstRect().centerX(), y = editor.getDstRect().centerY();
		strokes.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		strokes.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 20, y + 10));
		strokes.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 40, y + 30));
		strokes.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 40, y + 30));
		idle();
		System.out.println("paths " + strokes.m_commentPathLists.size());

		editor.getBottomBar().getToolbarButton(3).performClick();
		idle();
		Dialog label = ShadowDialog.getLatestDialog();
		EditText text = views(label.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
		text.setText("긁힘");
		label.findViewById(11230).performClick();
		idle();
		System.out.println("items " + editor.m_ctrlArrayList);

		editor.findViewById(2147418113).performClick();
		idle();
		System.out.println(Engine.calls("ICImagePickerWnd.nativeSetJsonObject"));
		System.out.println(Engine.calls(null));
	}
}
