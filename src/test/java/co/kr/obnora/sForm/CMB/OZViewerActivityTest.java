/*
 * Robolectric tests of OZViewerActivity as started for the portal and for deep links. Each test
 * launches the activity through Screen. It then checks the WebView's loaded URL and progress
 * strip, the static document fields set from intercepted links, and the report screen built from
 * those links. Report parameters are read back from calls recorded by Engine: one string of
 * name=value pairs joined by $oz$.
 */
package co.kr.obnora.sForm.CMB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.follow;
import static support.Screen.launch;
import static support.Screen.views;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import support.Screen;

/**
 * The portal, the deep link, the interception of portal links and the report
 * screen, through OZViewerActivity as Android starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OZViewerActivityTest {
	/**
	 * Supplies the server whose URLs and links the tests follow.
	 */
	@Rule
	public final Screen screen = new Screen();

	/** The report parameters that the last viewer was created with. */
	private static String reportParams() {
		List<Engine.Call> calls = Engine.calls("OZReportViewerImpl.CreateReportEx");
		// Takes the first argument of the latest CreateReportEx call. It throws if no viewer has
		// been created yet, so call it only after following a report link.
		return (String) calls.get(calls.size() - 1).args[0];
	}

	@Test
	public void a1PortalOpensAtTheSettingsUrlWithItsProgressStripAndAsksForPermissions() {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));

		assertEquals("http://127.0.0.1:18080/sform/index.html", shadowOf(a.view).getLastLoadedUrl());
		assertEquals(a.view, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		ProgressBar strip = views(a.view, ProgressBar.class).get(0);
		// The strip is 15 pixels tall and stays hidden until a page starts loading.
		assertEquals(15, strip.getLayoutParams().height);
		assertEquals(View.INVISIBLE, strip.getVisibility());
		shadowOf(a.view).getWebViewClient().onPageStarted(a.view, "http://127.0.0.1:18080/sform/index.html", null);
		assertEquals(View.VISIBLE, strip.getVisibility());
		shadowOf(a.view).getWebChromeClient().onProgressChanged(a.view, 37);
		// Progress is scaled by 100: 37 percent becomes 3700 of 10000, and a finished page sets
		// the full 10000 and hides the strip again.
		assertEquals(3700, strip.getProgress());
		shadowOf(a.view).getWebViewClient().onPageFinished(a.view, "http://127.0.0.1:18080/sform/index.html");
		assertEquals(10000, strip.getProgress());
		assertEquals(View.INVISIBLE, strip.getVisibility());

		// Three permissions are asked for in one request, camera second, with request code 200.
		String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.CAMERA, asked[1]);
		assertEquals(3, asked.length);
		assertEquals(200, shadowOf(a).getLastRequestedPermission().requestCode);
	}

	@Test
	public void a2DeepLinkAppendsModeDocNoAndLinkKeyWithNullForAMissingOne() {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sformcmb://open?mode=edit&doc_no=D240001")));

		// The deep link's mode and doc_no are appended to the settings URL in that order, and the
		// absent link_key is written as the text null.
		assertEquals("http://127.0.0.1:18080/sform/index.html?mode=edit&doc_no=D240001&link_key=null", shadowOf(a.view).getLastLoadedUrl());
	}

	@Test
	public void a2DeepLinkValuesWithAnEncodedPlusOrAmpersandReachThePortalUnchanged() {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sformcmb://open?mode=1&doc_no=D%2B1&link_key=K%26x")));

		// Values stay percent-encoded, so %2B and %26 never turn into a plus or an ampersand that
		// would split the query.
		assertEquals("http://127.0.0.1:18080/sform/index.html?mode=1&doc_no=D%2B1&link_key=K%26x", shadowOf(a.view).getLastLoadedUrl());
	}

	@Test
	public void a3PrefixLinkIsParsedIntoTheDocumentFieldsAndReportParametersOtherLinksAreLeftToTheWebView() throws Exception {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));

		// A plain server page is left to the WebView, while link 1 carries the prefix and is taken
		// by the activity.
		assertFalse(follow(a, screen.server.url("index.html")));
		assertTrue(follow(a, screen.server.links().get(1)));

		assertEquals("lee02", OZViewerActivity.user_id);
		assertEquals("D240002", OZViewerActivity.doc_no);
		assertEquals("M3K8P1", OZViewerActivity.link_key);
		// The fields keep the link's raw (encoded) value; the report parameters are decoded.
		assertEquals("%EB%B3%B4%ED%97%98%EA%B8%88+%EC%B2%AD%EA%B5%AC%EC%84%9C", OZViewerActivity.doc_nm);
		assertEquals("Y", OZViewerActivity.is_modreq);
		assertEquals("claim", a.scriptOZid);
		// The parameters start with the servlet, report name and biz_no, in that order. doc_nm
		// appears decoded, and connection.args1 carries a DataUrl built from biz_no, doc_no and
		// link_key.
		String params = reportParams();
		assertTrue(params, params.startsWith("connection.servlet=" + screen.server.url("server") + "$oz$connection.reportname=claim$oz$biz_no=1208800767$oz$"));
		assertTrue(params, params.contains("$oz$doc_nm=보험금 청구서$oz$"));
		assertTrue(params, params.contains("$oz$connection.args1=DataUrl=http://127.0.0.1/module/data_u.jsp?BIZ_NO=1208800767&DOC_NO=D240002&LINK_KEY=M3K8P1$oz$"));
	}

	@Test
	public void a3AReportLinkWithoutPdfNmAfterAPdfLinkOpensTheReport() throws Exception {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(follow(a, screen.server.links().get(2)));
		// Removing the empty pdf_nm pair from link 0 checks that following link 2 first does not
		// send this report link to the PDF screen.
		assertTrue(follow(a, screen.server.links().get(0).replace("&pdf_nm=&", "&")));

		assertNotNull(Screen.comp(a, "cust_nm"));
	}

	@Test
	public void reportParametersKeepRepeatedNamesDropTheAppsOwnNamesAndTakeAnUndecodableValueRaw() {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));

		// Both doc_no pairs are kept in order, while the static field ends with the last one, B.
		// font.dpi=72 and the link's connection.args1 are dropped, and so are noequals and =empty,
		// since they lack a named value. memo's broken escape stays as written, and doc_nm decodes
		// to a b.
		assertTrue(follow(a, "ozform://r-1?doc_no=A&doc_no=B&font.dpi=72&connection.args1=x&noequals&=empty&memo=%E0%A4%A&doc_nm=a%20b"));

		assertEquals("B", OZViewerActivity.doc_no);
		// With no connection.reportname in the link, scriptOZid is the empty string.
		assertEquals("", a.scriptOZid);
		String params = reportParams();
		// The app's own connection.args1 with DataUrl follows the pairs taken from the link.
		assertTrue(params, params.startsWith("doc_no=A$oz$doc_no=B$oz$memo=%E0%A4%A$oz$doc_nm=a b$oz$connection.args1=DataUrl="));
		assertFalse(params, params.contains("font.dpi=72"));
		assertFalse(params, params.contains("connection.args1=x"));
		assertFalse(params, params.contains("noequals"));
	}

	@Test
	public void a4ReportScreenShowsTheReportsComponentsUnderTheButtonsWhoseFlagsAreY() throws Exception {
		OZViewerActivity a = launch(new Intent(Intent.ACTION_MAIN));
		follow(a, screen.server.links().get(0));

		List<String> buttons = new ArrayList<String>();
		for (Button b : views(a.findViewById(android.R.id.content), Button.class))
			buttons.add(b.getText().toString());
		// Only the buttons whose flags are Y in link 0 appear, after the back button and in this
		// order.
		assertEquals("[◀ 이전, 임시저장, 작성완료, 최종저장]", buttons.toString());
		assertNotNull(a.viewer);
		MainFrameView frame = (MainFrameView) a.findViewById(MainFrameView.FRAME_ID);
		List<String> comps = new ArrayList<String>();
		for (OZInputComponent c : views(frame, OZInputComponent.class))
			comps.add(c.getClass().getSimpleName() + " " + c.getCompId());
		// Each input component is named by its class and component id, in the order views returns
		// them.
		assertEquals("[ICEditWnd cust_nm, ICEditWnd prod_cd, ICDateTimePickerWnd birth_dt, ICNumericUpDownWnd pay_cnt, ICRadioWnd pay_card, "
				+ "ICRadioWnd pay_bank, ICToggleButtonWnd sms_yn, ICCheckWnd agree, ICSignPadWnd sign, ICButtonWnd view_terms]", comps.toString());
		// The newly opened form reports INPUT_CHECK_VALIDITY as invalid before any input.
		assertEquals("invalid", a.viewer.GetInformation("INPUT_CHECK_VALIDITY"));

		// Following link 1 in the same activity rebuilds the buttons from that link's flags, which
		// changes the last two.
		follow(a, screen.server.links().get(1));
		buttons.clear();
		for (Button b : views(a.findViewById(android.R.id.content), Button.class))
			buttons.add(b.getText().toString());
		assertEquals("[◀ 이전, 임시저장, 수정요청, 검토완료]", buttons.toString());
	}
}
