/*
 * Robolectric tests of the PDF screen, each starting from the portal launched through Screen.
 * followPdfLink points the activity's static PDF, mail and SMS URLs at the test server. It returns
 * the intent the portal starts for the pdf_nm link, and the tests build that intent into an
 * OZPDFViewerActivity. drawnPages waits for the PDF to load and records where its pages are drawn;
 * button finds a screen button by its label. URLs and document fields are static, so a test that
 * changes MAIL_URL or doc_seq_no changes them for every screen it builds afterwards.
 */
package co.kr.obnora.sForm.CMB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.idle;
import static support.Screen.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oz.viewer.pdf.OZPDFView;
import server.PortalServer;
import support.Screen;

/**
 * The PDF screen that a portal link with pdf_nm opens, its mail, SMS and download
 * buttons, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPDFViewerActivityTest {
	/**
	 * Supplies the server whose URLs, links and recorded mails and SMS messages the tests check
	 * against.
	 */
	@Rule
	public final Screen screen = new Screen();

	/**
	 * Kept so that a11 can follow another link in the same portal after the PDF screens.
	 */
	private OZViewerActivity portal;

	/** Follows the portal link of the document with pdf_nm, as the portal's user does: the PDF screen's intent. */
	private Intent followPdfLink() throws Exception {
		portal = Screen.launch(new Intent(Intent.ACTION_MAIN));
		OZViewerActivity.PDF_URL = screen.server.url("pdf");
		OZViewerActivity.MAIL_URL = screen.server.url("mail");
		OZViewerActivity.SMS_URL = screen.server.url("sms");
		// follow returning true means the activity intercepted the link instead of leaving it to
		// the WebView.
		assertTrue(Screen.follow(portal, screen.server.links().get(2)));
		Intent pdf = shadowOf(portal).getNextStartedActivity();
		assertEquals(OZPDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
		return pdf;
	}

	/**
	 * Reaches the PDF view by position, as the second child of the content root's first child, so
	 * a change in the screen's child order breaks this cast.
	 */
	private static OZPDFView pdfView(OZPDFViewerActivity a) {
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (OZPDFView) content.getChildAt(1);
	}

	/** Waits for the download thread, then draws the view: where each page's picture went. */
	private static List<RectF> drawnPages(OZPDFView view) throws InterruptedException {
		final List<RectF> pages = new ArrayList<RectF>();
		// Gives the view a 400 x 600 size, so fitting a page has a width to scale to.
		view.layout(0, 0, 400, 600);
		// The canvas records only the destination rectangle of each drawBitmap call and paints
		// nothing, so the list holds one rectangle per page picture drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				pages.add(new RectF(dst));
			}
		};
		// Polls up to 100 times, 50 ms apart, which is about 5 seconds. It stops at the first pass
		// that draws a page and returns an empty list if nothing was drawn in time.
		for (int i = 0; i < 100 && pages.isEmpty(); i++) {
			Thread.sleep(50);
			// Runs work posted to the main looper before each draw, so a loaded document can reach
			// the view.
			idle();
			view.draw(canvas);
		}
		return pages;
	}

	private static Button button(OZPDFViewerActivity a, String text) {
		return Screen.button(a.findViewById(android.R.id.content), text);
	}

	@Test
	public void a11ShowsThePdfOfThePortalLinkFromItsUrlOrFromBytes() throws Exception {
		Intent intent = followPdfLink();
		assertEquals(screen.server.url("pdf/D240003.pdf"), intent.getStringExtra("pdf"));
		// Fitting to the 400-pixel width scales 842 by 400/595, about 566.05, which gives the 566
		// bottom edge expected below.
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, intent).setup().get();
		// The server's PDF has one A4 page (595 x 842 points), fitted to the view's width.
		assertEquals(Arrays.asList(new RectF(0, 0, 400, 566)), drawnPages(pdfView(a)));

		// The same PDF is fetched directly and passed as bytes with an empty pdf extra, so the
		// second screen must draw it from the bytes alone.
		byte[] bytes = PortalServer.read(new URL(intent.getStringExtra("pdf")).openStream());
		Intent byBytes = new Intent().putExtra("doSignedPDFByteArray", bytes).putExtra("pdf", "");
		OZPDFViewerActivity b = Robolectric.buildActivity(OZPDFViewerActivity.class, byBytes).setup().get();
		assertEquals(Arrays.asList(new RectF(0, 0, 400, 566)), drawnPages(pdfView(b)));

		// Back in the portal, a report link opens its report, not the PDF screen again.
		assertTrue(Screen.follow(portal, screen.server.links().get(0)));
		// Finding the cust_nm component shows that the report screen opened in the portal
		// activity.
		assertNotNull(Screen.comp(portal, "cust_nm"));
	}

	@Test
	public void a11WithNeitherBytesNorUrlShowsTheErrorAndOkCloses() {
		// An empty pdf extra with no byte array is the case that must bring up the error dialog at
		// once.
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, new Intent().putExtra("pdf", "")).setup().get();
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PDF is invalid error.", shadowOf(error).getMessage().toString());
		// Pressing OK must finish the activity; idle lets the click's posted work run first.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void a12MailAndSmsReachTheServerWithTheDocumentFields() throws Exception {
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, followPdfLink()).setup().get();

		button(a, "메일발송").performClick();
		assertEquals("메일이 발송 되었습니다.\n", message());
		button(a, "SMS발송").performClick();
		assertEquals("SMS가 발송 되었습니다.\n", message());

		// Both the mail request and the SMS request must carry the same five document fields,
		// taken from the link followed in followPdfLink.
		for (Map<String, String> sent : new Map[] { screen.server.mails.get(0), screen.server.smss.get(0) }) {
			assertEquals("1208800767", sent.get("biz_no"));
			assertEquals("D240003", sent.get("doc_no"));
			assertEquals("P5W2R8", sent.get("link_key"));
			assertEquals("3", sent.get("doc_seq_no"));
			assertEquals("kim01", sent.get("user_id"));
		}
	}

	@Test
	public void a13DownloadWritesDocSeqNoPdfIntoTheDownloadFolderAndRefusesANameOutsideIt() throws Exception {
		Intent intent = followPdfLink();
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, intent).setup().get();
		// Creates the download folder under external storage first, so a failure can only come
		// from the screen.
		File folder = new File(Environment.getExternalStorageDirectory(), "download");
		assertTrue(folder.mkdirs() || folder.isDirectory());

		button(a, "다운로드").performClick();
		// The file is named after doc_seq_no, 3 for this link, and must hold exactly the PDF's
		// bytes.
		File saved = new File(folder, "3.pdf");
		assertArrayEquals(PortalServer.read(new URL(intent.getStringExtra("pdf")).openStream()), Files.readAllBytes(saved.toPath()));
		assertTrue(message().contains(saved.getPath()));

		// A doc_seq_no of ../x would resolve to x.pdf in the folder's parent. The click must write
		// nothing there and show no dialog.
		OZViewerActivity.doc_seq_no = "../x";
		// Clearing the recorded dialogs makes the null check below apply to this click alone.
		ShadowDialog.reset();
		button(a, "다운로드").performClick();
		assertFalse(new File(folder.getParentFile(), "x.pdf").exists());
		assertEquals(null, ShadowDialog.getLatestDialog());

		// A URL that names no file (it ends with '/') is not downloaded.
		File other = new File(folder, "4.pdf");
		// Calls the static download helper directly, with a URL whose path ends in a slash.
		OZPDFViewerActivity.fileUrlDownload(screen.server.url("pdf/"), other.getPath());
		assertFalse(other.exists());
	}

	@Test
	public void a13DownloadOfAPdfShownFromItsBytesSaysItFailedInsteadOfCrashing() throws Exception {
		// A screen built from bytes alone has no URL to download from, so the download button must
		// report failure.
		byte[] bytes = PortalServer.read(new URL(followPdfLink().getStringExtra("pdf")).openStream());
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, new Intent().putExtra("doSignedPDFByteArray", bytes)).setup().get();
		button(a, "다운로드").performClick();
		assertEquals("다운로드에 실패하였습니다.\n", message());
	}

	@Test
	public void a11ToA13AMissingPdfAndAFailedMailAreToldAndNoFileIsLeft() throws Exception {
		// D249999 is the missing PDF, and the mail URL is switched to nomail, so loading, mailing
		// and downloading are all expected to fail.
		Intent intent = followPdfLink().putExtra("pdf", screen.server.url("pdf/D249999.pdf"));
		OZViewerActivity.MAIL_URL = screen.server.url("nomail");
		OZPDFViewerActivity a = Robolectric.buildActivity(OZPDFViewerActivity.class, intent).setup().get();
		// Loading runs in the background, so the loop waits up to about 5 seconds for the error
		// dialog.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("PDF is invalid error.", message());

		button(a, "메일발송").performClick();
		assertEquals("메일 발송에 실패하였습니다.\n", message());
		File folder = new File(Environment.getExternalStorageDirectory(), "download");
		assertTrue(folder.mkdirs() || folder.isDirectory());
		button(a, "다운로드").performClick();
		assertEquals("다운로드에 실패하였습니다.\n", message());
		// A failed download must not leave a 3.pdf behind.
		assertFalse(new File(folder, "3.pdf").exists());
	}
}
