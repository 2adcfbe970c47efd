package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.api.OZReportViewer;
import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.MainFrameView;
import oz.main.OZNFCActivity;
import oz.util.barcode.client.android.OZCaptureView;
import server.PortalServer;

/**
 * Job B10: the text box of a report opened from the portal, in each of its ways of editing.
 */
@RunWith(RobolectricTestRunner.class)
public class ICEditWndTest {
	private static final int SURVEY = 3;
	private PortalServer server;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		ReflectionHelpers.setStaticField(OZViewerActivity.class, "pdf_nm", "");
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private void open(int document) throws Exception {
		activity = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = ReflectionHelpers.getField(activity, "view");
		shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(document));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String value(String name) throws Exception {
		OZReportViewer viewer = ReflectionHelpers.getField(activity, "viewer");
		return new JSONObject(viewer.GetInformation("INPUT_JSON_ALL")).getString(name);
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	private ICEditWnd box(String name) {
		for (ICEditWnd c : views(activity.findViewById(MainFrameView.FRAME_ID), ICEditWnd.class, new ArrayList<ICEditWnd>()))
			if (name.equals(c.getCompId()))
				return c;
		throw new AssertionError("no text box " + name);
	}

	/** A finger lifted on the text box, as the page view hands it on. */
	private ICEditWnd tap(String name) {
		ICEditWnd c = box(name);
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
		c.onTouch(up, c.getPageView(), false, false, false);
		idle();
		return c;
	}

	private static void click(View root, String text) {
		for (Button b : views(root, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void b10InPlaceDigitsStopAtTheMaxLengthAndNextOpensTheFollowingBox() throws Exception {
		open(SURVEY);
		ICEditWnd phone = tap("phone");
		assertEquals(phone, phone.editText.getParent());
		assertEquals(InputType.TYPE_CLASS_NUMBER, phone.editText.getInputType());
		phone.editText.setText("010123456789");
		phone.editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		idle();
		assertEquals("01012345678", value("phone"));
		assertFalse(phone.isShow());
		assertTrue(box("address").isShow());
	}

	@Test
	public void b10TheTextDialogHandsEachChangeBackAndItsConfirmButtonCloses() throws Exception {
		open(SURVEY);
		ICEditWnd address = tap("address");
		address.m_barcodeEditText.setText("서울시\n중구");
		assertEquals("서울시\n중구", value("address"));
		Dialog d = ShadowDialog.getLatestDialog();
		// The title row holds the clear button, then the confirm button.
		views(d.findViewById(11230), Button.class, new ArrayList<Button>()).get(1).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(address.isShow());
		assertEquals(false, Engine.calls("OZInputComponent.nativeOnFocus").get(1).args[0]);
	}

	@Test
	public void b10TheBillKeypadEntersAnAmountAndOkCloses() throws Exception {
		open(SURVEY);
		ICEditWnd premium = tap("premium");
		View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		click(keypad, "1");
		click(keypad, "2");
		click(keypad, "000");
		assertEquals("12000", value("premium"));
		click(keypad, "OK");
		assertFalse(premium.isShow());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBillKeypadKeepsAmountsWithoutLeadingZerosAndAtMostElevenDigits() throws Exception {
		open(SURVEY);
		tap("premium");
		View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TextView shown = views(keypad, OZBillKeyboardView.class, new ArrayList<OZBillKeyboardView>()).get(0).getDisplayTextView();
		String[][] keys = { { "0000", "" }, { "0", "0" }, { "000", "0" }, { "5", "5" }, { "0000", "50000" }, { "", "5000" }, { "Clear", "" } };
		for (String[] k : keys) {
			click(keypad, k[0]);
			assertEquals(k[0], k[1], value("premium"));
			assertEquals(k[1], shown.getText().toString());
		}
		for (String k : "123456789000".split(""))
			click(keypad, k);
		assertEquals("12345678900", value("premium"));
		click(keypad, "Won");
		assertFalse(box("premium").isShow());
	}

	@Test
	public void b10TheCapturePopupPutsTheCodeIntoTheBoxAndRescanClearsIt() throws Exception {
		open(SURVEY);
		ICEditWnd coupon = tap("coupon");
		Dialog popup = ICEditWnd.mPopupDlg;
		OZCaptureView capture = views(popup.getWindow().getDecorView(), OZCaptureView.class, new ArrayList<OZCaptureView>()).get(0);
		capture.surfaceCreated(null);
		idle();
		showToCamera(capture, "CP-2024");
		Button scan = (Button) popup.findViewById(65534);
		for (int i = 0; i < 100 && !"Rescan".equals(scan.getText().toString()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("CP-2024", value("coupon"));
		assertEquals("QRCODE", Engine.calls("ICEditWnd.nativeBarcodeOnFilter").get(0).args[1]);

		scan.performClick();
		assertEquals("", value("coupon"));
		assertEquals("Scan", scan.getText().toString());
		popup.dismiss();
		idle();
		assertFalse(coupon.isShow());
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

	@Test
	public void b10TheNfcScreenPutsTheTagsRecordsIntoTheBox() throws Exception {
		open(SURVEY);
		ICEditWnd card = tap("card_no");
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
		Intent start = shadowOf(activity).getNextStartedActivity();
		ActivityController<OZNFCActivity> nfc = Robolectric.buildActivity(OZNFCActivity.class, start).setup();
		idle();

		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "CARD-1234"));
		Bundle extras = new Bundle();
		extras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 144);
		extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		Tag tag = Tag.createMockTag(new byte[] { 0x04, (byte) 0xA1 }, new int[] { TagTechnology.NDEF }, new Bundle[] { extras }, 0);
		nfc.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message }));

		JSONObject read = new JSONObject(value("card_no"));
		assertEquals("CARD-1234", read.getJSONArray("ndefmessage").getJSONObject(0).getJSONObject("payload").getString("text"));
		assertEquals("04A1", read.getJSONObject("info").getString("serial"));
		click(ICEditWnd.mPopupDlg.getWindow().getDecorView(), "OK");
		assertTrue(nfc.get().isFinishing());
		assertFalse(card.isShow());
	}
}
