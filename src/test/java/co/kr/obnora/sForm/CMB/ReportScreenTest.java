package co.kr.obnora.sForm.CMB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import oz.util.barcode.client.android.OZCaptureView;
import server.PortalServer;

/**
 * Jobs A5 to A10: the report screen's page callbacks, its save and submit buttons with what reaches
 * the server stand-in, back, and the barcode into a text box, through OZViewerActivity as Android
 * starts it and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {
	private static final int CONTRACT = 0, CLAIM = 1;
	private PortalServer server;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		engine.Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
		// The device plays the capture view's beep.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The portal, then the report of a portal link; uploads go to this test's server. */
	private OZViewerActivity openReport(Intent start, int document) throws Exception {
		OZViewerActivity a = Robolectric.buildActivity(OZViewerActivity.class, start).setup().get();
		OZViewerActivity.UPLOAD_URL = server.url("upload");
		assertTrue(shadowOf(a.view).getWebViewClient().shouldOverrideUrlLoading(a.view, server.links().get(document)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	private OZViewerActivity openReport(int document) throws Exception {
		return openReport(new Intent(Intent.ACTION_MAIN), document);
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	private static OZInputComponent comp(OZViewerActivity a, String name) {
		for (OZInputComponent c : views(a.findViewById(MainFrameView.FRAME_ID), OZInputComponent.class, new ArrayList<OZInputComponent>()))
			if (name.equals(c.getCompId()))
				return c;
		return null;
	}

	/** A finger lifted on the component, as the page view hands it on. */
	private static void tap(OZInputComponent c) {
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
		c.onTouch(up, c.getPageView(), true, false, false);
		c.onTouch(up, c.getPageView(), false, false, false);
		idle();
	}

	private static void type(OZViewerActivity a, String name, String text) {
		ICEditWnd edit = (ICEditWnd) comp(a, name);
		tap(edit);
		edit.editText.setText(text);
		edit.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	private static void click(OZViewerActivity a, String text) {
		for (Button b : views(a.findViewById(android.R.id.content), Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static boolean onPortal(OZViewerActivity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) == a.view;
	}

	@Test
	public void a5ViewerEventsReachThePageScriptWithEscapedArguments() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		tap(comp(a, "view_terms"));
		assertEquals("javascript:OZUserActionCommand_contract('view_terms','0')", shadowOf(a.view).getLastLoadedUrl());

		a.viewer.getListener().OZCommand("it's", "a\\b\n");
		assertEquals("javascript:OZCommand_contract('it\\u0027s','a\\u005cb\\u000a')", shadowOf(a.view).getLastLoadedUrl());

		// A link whose id has other characters turns the callbacks off.
		shadowOf(a.view).getWebViewClient().shouldOverrideUrlLoading(a.view, server.links().get(CONTRACT).replace("ozform://contract?", "ozform://con-tract?"));
		a.view.loadUrl("about:blank");
		a.viewer.getListener().OZCommand("x", "y");
		assertEquals("about:blank", shadowOf(a.view).getLastLoadedUrl());
	}

	@Test
	public void a6TempSaveUploadsTheOneOzdStreamAndTheFormData() throws Exception {
		OZViewerActivity a = openReport(CLAIM);
		type(a, "claim_nm", "김보험");

		click(a, "임시저장");

		assertEquals("임시 저장이 완료 되었습니다.\n", message());
		assertEquals(2, server.uploads.size());
		Map<String, String> ozd = server.uploads.get(0), data = server.uploads.get(1);
		assertEquals("0", ozd.get("part"));
		assertEquals("D240002", ozd.get("doc_no"));
		assertEquals("M3K8P1", ozd.get("link_key"));
		assertEquals("2", ozd.get("doc_seq_no"));
		assertEquals("", ozd.get("status"));
		assertEquals("data", data.get("part"));
		assertEquals("김보험", new JSONObject(new String(data.get("data").getBytes("ISO-8859-1"), "UTF-8")).getString("claim_nm"));
		assertTrue(ozd.get("data"), new String(ozd.get("data").getBytes("ISO-8859-1"), "UTF-8").contains("김보험"));

		// Encrypted under another key the server cannot decrypt it: nothing is kept, no confirmation.
		String key = OZViewerActivity.UPLOAD_KEY;
		OZViewerActivity.UPLOAD_KEY = "another-upload-key";
		try {
			ShadowDialog.reset();
			click(a, "임시저장");
			assertEquals(null, ShadowDialog.getLatestDialog());
			assertEquals(2, server.uploads.size());
		} finally {
			OZViewerActivity.UPLOAD_KEY = key;
		}
	}

	@Test
	public void a7SubmitNeedsEveryRequiredInputThenUploadsItsStatusAndGoesBackToTheList() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		click(a, "작성완료");
		assertEquals("항목이 다 입력되지 않았습니다.\n", message());
		assertTrue(server.uploads.isEmpty());

		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));
		click(a, "작성완료");
		assertEquals("작성완료 되었습니다.\n", message());
		assertEquals("2", server.uploads.get(0).get("status"));
		assertEquals("0", server.uploads.get(0).get("part"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(onPortal(a));
		assertEquals("javascript:window.main.location.reload(true);", shadowOf(a.view).getLastLoadedUrl());

		// The claim's modification request and review done: the same upload with status 4 and 5.
		for (String[] button : new String[][] { { "수정요청", "4" }, { "검토완료", "5" } }) {
			server.uploads.clear();
			a = openReport(CLAIM);
			type(a, "claim_nm", "김보험");
			click(a, button[0]);
			assertTrue(message(), message().startsWith(button[0] + " 되었습니다."));
			assertEquals(button[1], server.uploads.get(0).get("status"));
		}
	}

	@Test
	public void a8FinalSaveConfirmsThenUploadsThePdfWithItsPasswordAndTheOzd() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));

		click(a, "최종저장");
		assertTrue(message(), message().startsWith("[계약서] 보험 계약서\n"));
		assertTrue(server.uploads.isEmpty());
		answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals("최종 저장이 완료 되었습니다.\n", message());
		List<String> parts = new ArrayList<String>();
		for (Map<String, String> u : server.uploads)
			parts.add(u.get("part"));
		assertEquals(Arrays.asList("0", "data", "1", "data"), parts);
		assertTrue(server.uploads.get(0).get("data").startsWith("%PDF-"));
		assertTrue(new String(server.uploads.get(2).get("data").getBytes("ISO-8859-1"), "UTF-8").contains("홍길동"));
		String export = (String) engine.Engine.calls("OZReportViewerImpl.ExportStream").get(0).args[1];
		assertTrue(export, export.contains("pdf.masterpassword=1234") && export.contains("pdf.userpassword=1234"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(onPortal(a));
	}

	@Test
	public void a9BackLeavesTheReportAfterConfirmingOrFinishesADeepLinkAndReloadsThePortal() throws Exception {
		OZViewerActivity a = openReport(CLAIM);
		a.onBackPressed();
		assertTrue(message(), message().startsWith("리스트로 돌아가시겠습니까?"));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(onPortal(a));
		a.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(onPortal(a));
		assertFalse(a.isFinishing());

		// In the portal: with history, back reloads the start page and clears it; without, it finishes.
		shadowOf(a.view).pushEntryToHistory(server.url("index.html"));
		shadowOf(a.view).pushEntryToHistory(server.url("index.html?page=2"));
		a.onBackPressed();
		assertEquals("http://127.0.0.1:18080/sform/index.html", shadowOf(a.view).getLastLoadedUrl());
		assertTrue(shadowOf(a.view).wasClearHistoryCalled());
		assertFalse(a.isFinishing());
		shadowOf(a.view).setCanGoBack(false);
		a.onBackPressed();
		assertTrue(a.isFinishing());

		OZViewerActivity deep = openReport(new Intent(Intent.ACTION_VIEW, Uri.parse("sformcmb://open?mode=1&doc_no=D240002&link_key=M3K8P1")), CLAIM);
		deep.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(deep.isFinishing());
	}

	@Test
	public void a10ABarcodeScannedForTheTextBoxGoesIntoItAndIntoTheFormData() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		tap(comp(a, "prod_cd"));

		Dialog capture = ShadowDialog.getLatestDialog();
		assertTrue(capture.isShowing());
		OZCaptureView view = views(capture.getWindow().getDecorView(), OZCaptureView.class, new ArrayList<OZCaptureView>()).get(0);
		view.surfaceCreated(null);
		idle();
		showToCamera(view, "P-100");
		for (int i = 0; i < 100 && capture.isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(capture.isShowing());
		assertEquals("P-100", new JSONObject(a.viewer.GetInformation("INPUT_JSON_ALL")).getString("prod_cd"));
	}

	/** Puts a QR code of text in front of the capture view's camera: one preview frame (NV21). */
	private static void showToCamera(OZCaptureView view, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "cameraManager"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (code.get(x, y))
					frame[y * size.width + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
