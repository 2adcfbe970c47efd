package co.kr.obnora.sForm.CMB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.comp;
import static support.Screen.follow;
import static support.Screen.idle;
import static support.Screen.launch;
import static support.Screen.message;
import static support.Screen.showToCamera;
import static support.Screen.tap;
import static support.Screen.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oz.client.shape.ui.ICEditWnd;
import oz.util.barcode.client.android.OZCaptureView;
import support.Screen;

/**
 * The report screen's page callbacks, its save and submit buttons with what reaches
 * the server stand-in, back, and the barcode into a text box, through OZViewerActivity as Android
 * starts it and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {
	private static final int CONTRACT = 0, CLAIM = 1;
	@Rule
	public final Screen screen = new Screen();

	@Before
	public void beeps() {
		// The device plays the capture view's beep.
		Screen.playsAnySound();
	}

	/** The portal, then the report of a portal link; uploads go to this test's server. */
	private OZViewerActivity openReport(Intent start, int document) throws Exception {
		OZViewerActivity a = launch(start);
		OZViewerActivity.UPLOAD_URL = screen.server.url("upload");
		assertTrue(follow(a, screen.server.links().get(document)));
		return a;
	}

	private OZViewerActivity openReport(int document) throws Exception {
		return openReport(new Intent(Intent.ACTION_MAIN), document);
	}

	private static void type(OZViewerActivity a, String name, String text) {
		Screen.type(Screen.<ICEditWnd>comp(a, name), text);
	}

	private static void click(OZViewerActivity a, String text) {
		Screen.click(a.findViewById(android.R.id.content), text);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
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
		shadowOf(a.view).getWebViewClient().shouldOverrideUrlLoading(a.view, screen.server.links().get(CONTRACT).replace("ozform://contract?", "ozform://con-tract?"));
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
		assertEquals(2, screen.server.uploads.size());
		Map<String, String> ozd = screen.server.uploads.get(0), data = screen.server.uploads.get(1);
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
			assertEquals(2, screen.server.uploads.size());
		} finally {
			OZViewerActivity.UPLOAD_KEY = key;
		}
	}

	@Test
	public void a7SubmitNeedsEveryRequiredInputThenUploadsItsStatusAndGoesBackToTheList() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		click(a, "작성완료");
		assertEquals("항목이 다 입력되지 않았습니다.\n", message());
		assertTrue(screen.server.uploads.isEmpty());

		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));
		click(a, "작성완료");
		assertEquals("작성완료 되었습니다.\n", message());
		assertEquals("2", screen.server.uploads.get(0).get("status"));
		assertEquals("0", screen.server.uploads.get(0).get("part"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(onPortal(a));
		assertEquals("javascript:window.main.location.reload(true);", shadowOf(a.view).getLastLoadedUrl());

		// The claim's modification request and review done: the same upload with status 4 and 5.
		for (String[] button : new String[][] { { "수정요청", "4" }, { "검토완료", "5" } }) {
			screen.server.uploads.clear();
			a = openReport(CLAIM);
			type(a, "claim_nm", "김보험");
			click(a, button[0]);
			assertTrue(message(), message().startsWith(button[0] + " 되었습니다."));
			assertEquals(button[1], screen.server.uploads.get(0).get("status"));
		}
	}

	@Test
	public void a8FinalSaveConfirmsThenUploadsThePdfWithItsPasswordAndTheOzd() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));

		click(a, "최종저장");
		assertTrue(message(), message().startsWith("[계약서] 보험 계약서\n"));
		assertTrue(screen.server.uploads.isEmpty());
		answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals("최종 저장이 완료 되었습니다.\n", message());
		List<String> parts = new ArrayList<String>();
		for (Map<String, String> u : screen.server.uploads)
			parts.add(u.get("part"));
		assertEquals(Arrays.asList("0", "data", "1", "data"), parts);
		assertTrue(screen.server.uploads.get(0).get("data").startsWith("%PDF-"));
		assertTrue(new String(screen.server.uploads.get(2).get("data").getBytes("ISO-8859-1"), "UTF-8").contains("홍길동"));
		String export = (String) engine.Engine.calls("OZReportViewerImpl.ExportStream").get(0).args[1];
		assertTrue(export, export.contains("pdf.masterpassword=1234") && export.contains("pdf.userpassword=1234"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(onPortal(a));
	}

	@Test
	public void a8FinalSaveAskedAgainAfterNoShowsADocumentNameWithAPercentSignUnchanged() throws Exception {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(follow(a, screen.server.links().get(CONTRACT).replaceFirst("doc_nm=[^&]*", "doc_nm=100%25")));
		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));
		for (int i = 0; i < 2; i++) {
			click(a, "최종저장");
			assertTrue(message(), message().startsWith("[계약서] 100%\n"));
			answer(AlertDialog.BUTTON_NEGATIVE);
		}
	}

	@Test
	public void a8FinalSaveWhosePdfUploadIsRefusedDoesNotSayItIsDone() throws Exception {
		OZViewerActivity a = openReport(CONTRACT);
		type(a, "cust_nm", "홍길동");
		tap(comp(a, "agree"));
		// A server that refuses the PDF (part 0) and takes the rest.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				while (x.getRequestBody().read() != -1);
				byte[] answer = (x.getRequestURI().getQuery().endsWith("&part=0") ? "NO" : "OK").getBytes("UTF-8");
				x.sendResponseHeaders(200, answer.length);
				x.getResponseBody().write(answer);
				x.close();
			}
		});
		refusing.start();
		try {
			OZViewerActivity.UPLOAD_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/upload";
			click(a, "최종저장");
			answer(AlertDialog.BUTTON_POSITIVE);
			assertTrue(message(), message().startsWith("[계약서] 보험 계약서\n"));
			assertFalse(onPortal(a));
		} finally {
			refusing.stop(0);
		}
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
		shadowOf(a.view).pushEntryToHistory(screen.server.url("index.html"));
		shadowOf(a.view).pushEntryToHistory(screen.server.url("index.html?page=2"));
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
		OZCaptureView view = views(capture.getWindow().getDecorView(), OZCaptureView.class).get(0);
		view.surfaceCreated(null);
		idle();
		showToCamera(view, "P-100");
		for (int i = 0; i < 100 && capture.isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(capture.isShowing());
		assertEquals("P-100", Screen.value(a, "prod_cd"));
	}
}
