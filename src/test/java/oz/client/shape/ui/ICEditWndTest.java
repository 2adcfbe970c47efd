/*
 * Drives the text box of the survey report through each of its editing modes: typing in place, the
 * text dialog, the bill keypad, the barcode capture popup and the NFC reading screen. Each test
 * opens the report through the Screen rule, taps a named box and works the editor that opens. It
 * then checks the value the box hands back, that the editor closes, and which native calls the
 * engine recorded.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.showToCamera;
import static support.Screen.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import engine.Engine;
import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.OZNFCActivity;
import oz.util.barcode.client.android.OZCaptureView;
import support.Screen;

/**
 * The text box of a report opened from the portal, in each of its ways of editing.
 */
@RunWith(RobolectricTestRunner.class)
public class ICEditWndTest {
	private static final int SURVEY = 3;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	@Before
	public void beeps() {
		// The device plays the capture view's beep.
		Screen.playsAnySound();
	}

	private static void idle() {
		// 600 ms lets delayed work posted by the editors run before the next check.
		Screen.idleFor(600);
	}

	private void open(int document) throws Exception {
		activity = screen.open(document);
	}

	private String value(String name) throws Exception {
		return Screen.value(activity, name);
	}

	private ICEditWnd box(String name) {
		return Screen.comp(activity, name);
	}

	/** A finger on the text box, as the page view hands it on. */
	private ICEditWnd tap(String name) {
		ICEditWnd c = box(name);
		Screen.tap(c);
		idle();
		return c;
	}

	private static void click(View root, String text) {
		Screen.click(root, text);
		idle();
	}

	@Test
	public void b10InPlaceDigitsStopAtTheMaxLengthAndNextOpensTheFollowingBox() throws Exception {
		open(SURVEY);
		ICEditWnd phone = tap("phone");
		// In-place editing puts the EditText inside the component itself rather than in a dialog.
		assertEquals(phone, phone.editText.getParent());
		// It opens with its value, and hands nothing back until the user types.
		assertEquals("010", phone.editText.getText().toString());
		assertTrue(Engine.calls("ICEditWnd.nativeOnChange").isEmpty());
		assertEquals(InputType.TYPE_CLASS_NUMBER, phone.editText.getInputType());
		// Twelve digits are typed; the box keeps the first eleven, its maximum length, as the
		// value below shows.
		phone.editText.setText("010123456789");
		// The IME next action closes this box and moves editing to the following box, address.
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
		// No confirm is pressed first: value reads the text as soon as it is set.
		address.m_barcodeEditText.setText("서울시\n중구");
		assertEquals("서울시\n중구", value("address"));
		Dialog d = ShadowDialog.getLatestDialog();
		// The title row holds the clear button, then the confirm button.
		views(d.findViewById(11230), Button.class).get(1).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(address.isShow());
		// Index 1 is the second recorded focus call, made on closing, and it reports false.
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
		TextView shown = views(keypad, OZBillKeyboardView.class).get(0).getDisplayTextView();
		// Each pair is a key and the expected text after it. Leading zeros are dropped: 0000 on
		// empty gives nothing, and 000 after 0 keeps 0. 5 then replaces the lone 0, and the key
		// with empty text removes the last digit, turning 50000 into 5000.
		String[][] keys = { { "0000", "" }, { "0", "0" }, { "000", "0" }, { "5", "5" }, { "0000", "50000" }, { "", "5000" }, { "Clear", "" } };
		for (String[] k : keys) {
			click(keypad, k[0]);
			assertEquals(k[0], k[1], value("premium"));
			assertEquals(k[1], shown.getText().toString());
		}
		// split("") yields one key per digit; of the twelve, only eleven are kept.
		for (String k : "123456789000".split(""))
			click(keypad, k);
		assertEquals("12345678900", value("premium"));
		click(keypad, "Won");
		assertFalse(box("premium").isShow());
	}

	@Test
	public void theBillKeypadsRowsStartAtItsLeftEdge() throws Exception {
		open(SURVEY);
		tap("premium");
		View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// 1, 4 and 7 are the first column's keys of rows 0 to 2.
		assertEquals(left(keypad, "1"), left(keypad, "4"));
		assertEquals(left(keypad, "1"), left(keypad, "7"));
	}

	private static int left(View keypad, String key) {
		// Keys are placed by the left margin of their parent's FrameLayout parameters, so equal
		// margins mean the keys line up in a column.
		return ((FrameLayout.LayoutParams) ((View) Screen.button(keypad, key).getParent()).getLayoutParams()).leftMargin;
	}

	@Test
	public void b10TheCapturePopupPutsTheCodeIntoTheBoxAndRescanClearsIt() throws Exception {
		open(SURVEY);
		ICEditWnd coupon = tap("coupon");
		Dialog popup = ICEditWnd.mPopupDlg;
		OZCaptureView capture = views(popup.getWindow().getDecorView(), OZCaptureView.class).get(0);
		capture.surfaceCreated(null);
		idle();
		showToCamera(capture, "CP-2024");
		Button scan = (Button) popup.findViewById(65534);
		// Decoding finishes asynchronously, so the loop polls for up to 100 × 50 ms until the
		// button reads Rescan.
		for (int i = 0; i < 100 && !"Rescan".equals(scan.getText().toString()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("CP-2024", value("coupon"));
		assertEquals("QRCODE", Engine.calls("ICEditWnd.nativeBarcodeOnFilter").get(0).args[1]);

		// Pressing the button again clears the box's value and returns its label to Scan.
		scan.performClick();
		assertEquals("", value("coupon"));
		assertEquals("Scan", scan.getText().toString());
		popup.dismiss();
		idle();
		assertFalse(coupon.isShow());
	}

	@Test
	public void b10TheNfcScreenPutsTheTagsRecordsIntoTheBox() throws Exception {
		open(SURVEY);
		ICEditWnd card = tap("card_no");
		// NFC is switched on before the reading screen is built, so the screen finds an enabled
		// adapter when it starts.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
		// Tapping the box started the reading screen; its intent is replayed here to build the
		// activity.
		Intent start = shadowOf(activity).getNextStartedActivity();
		ActivityController<OZNFCActivity> nfc = Robolectric.buildActivity(OZNFCActivity.class, start).setup();
		idle();

		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "CARD-1234"), NdefRecord.createUri("https://obnora.kr/card"));
		Bundle extras = new Bundle();
		extras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 144);
		extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		// The tag id bytes 0x04 and 0xA1 come back as the serial 04A1 in the box's JSON.
		Tag tag = Tag.createMockTag(new byte[] { 0x04, (byte) 0xA1 }, new int[] { TagTechnology.NDEF }, new Bundle[] { extras }, 0);
		nfc.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message }));

		// The value is JSON: the records appear in order under ndefmessage, with the text of both
		// the text record and the URI record under payload.text.
		JSONObject read = new JSONObject(value("card_no"));
		assertEquals("CARD-1234", read.getJSONArray("ndefmessage").getJSONObject(0).getJSONObject("payload").getString("text"));
		assertEquals("https://obnora.kr/card", read.getJSONArray("ndefmessage").getJSONObject(1).getJSONObject("payload").getString("text"));
		assertEquals("04A1", read.getJSONObject("info").getString("serial"));
		// OK in the popup both finishes the reading screen and closes the box.
		click(ICEditWnd.mPopupDlg.getWindow().getDecorView(), "OK");
		assertTrue(nfc.get().isFinishing());
		assertFalse(card.isShow());
	}
}
