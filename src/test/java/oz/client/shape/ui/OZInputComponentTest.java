package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.api.OZReportViewer;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * Jobs B5, B6, B9 and B11: the date/time picker, the numeric up-down, the button and the check,
 * radio and toggle components of a report opened from the portal, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZInputComponentTest {
	private static final int CONTRACT = 0, SURVEY = 3;
	private PortalServer server;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		ReflectionHelpers.setStaticField(OZViewerActivity.class, "pdf_nm", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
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

	@SuppressWarnings("unchecked")
	private <T extends OZInputComponent> T comp(String name) {
		for (OZInputComponent c : views(activity.findViewById(MainFrameView.FRAME_ID), OZInputComponent.class, new ArrayList<OZInputComponent>()))
			if (name.equals(c.getCompId()))
				return (T) c;
		throw new AssertionError("no component " + name);
	}

	/** A finger put down then lifted on the component, as the page view hands it on. */
	private <T extends OZInputComponent> T tap(String name) {
		T c = comp(name);
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.getCompRect().centerX(), c.getCompRect().centerY(), 0);
		c.onTouch(up, c.getPageView(), true, false, false);
		c.onTouch(up, c.getPageView(), false, false, false);
		idle();
		return c;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(String text) {
		for (Button b : views(dialog().getWindow().getDecorView(), Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	private static Object handed(String nativeName) {
		List<Engine.Call> calls = Engine.calls(nativeName);
		return calls.isEmpty() ? null : calls.get(calls.size() - 1).args[0];
	}

	@Test
	public void b5TheDatePickedGoesBackInTheComponentsPattern() throws Exception {
		open(CONTRACT);
		ICDateTimePickerWnd birth = tap("birth_dt");
		assertEquals(1990, birth.dp.getYear());
		birth.dp.updateDate(2001, 4, 9);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2001-05-09", value("birth_dt"));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void b6TheNumberSteppedGoesBackAndPrevNextOpenTheNeighbours() throws Exception {
		open(SURVEY);
		ICNumericUpDownWnd family = tap("family_cnt");
		click("+");
		click("+");
		click("OK");
		assertEquals("4", value("family_cnt"));

		tap("family_cnt");
		click("Prev");
		assertEquals(comp("visit_dt"), family.getOpenDialogComponent());
		click("Next");
		assertEquals(family, family.getOpenDialogComponent());
		click("Next");
		assertEquals(comp("damage"), family.getOpenDialogComponent());
	}

	@Test
	public void b9TheButtonShowsItsPressAndHandsItsClickBack() throws Exception {
		open(CONTRACT);
		ICButtonWnd terms = comp("view_terms");
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, terms.getCompRect().centerX(), terms.getCompRect().centerY(), 0);
		terms.onTouch(up, terms.getPageView(), true, false, false);
		terms.onTouch(up, terms.getPageView(), false, false, false);
		assertEquals(1, Engine.calls("ICButtonWnd.nativeOnClick").size());
		assertEquals(1, views(terms, OZButtonView.class, new ArrayList<OZButtonView>()).size());
		idle();
		assertEquals(0, views(terms, OZButtonView.class, new ArrayList<OZButtonView>()).size());
	}

	@Test
	public void numericValuesAreClampedToMinAndMaxAndWrittenPlainly() throws Exception {
		open(CONTRACT);
		ICNumericUpDownWnd pay = comp("pay_cnt");
		String[][] cases = { { "75", "60" }, { "0", "1" }, { "7.50", "7.5" }, { ".", "7.5" }, { "-", "7.5" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], enter(pay, c[0], null));
		assertEquals("60", enter(pay, "60", "+"));
		assertEquals("59", enter(pay, "61", "-"));
		pay.setMinValue(0.5);
		assertEquals("0.5", enter(pay, "0", null));
	}

	/** Opens the numeric up-down, types the text, presses the step button if any, then OK: what went to the engine. */
	private String enter(ICNumericUpDownWnd c, String typed, String step) {
		tap(c.getCompId());
		c.numberEdit.setText(typed);
		if (step != null)
			click(step);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return (String) handed("ICNumericUpDownWnd.nativeOnClick");
	}

	@Test
	public void theDateGoesBackAsPickedWithTheTimeOfAPatternThatHasOneOrAsEmpty() throws Exception {
		open(SURVEY);
		ICDateTimePickerWnd visit = comp("visit_dt");
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// An empty value that the engine opens (prev/next) shows the empty message; OK keeps it empty.
		visit.setComponentText("yyyy-MM-dd", System.currentTimeMillis(), true);
		visit.OnShowPrevNextClick();
		idle();
		assertEquals(View.GONE, visit.dp.getVisibility());
		click("OK");
		assertEquals("", value("visit_dt"));
		assertEquals(true, Engine.calls("ICDateTimePickerWnd.nativeOnClick").get(0).args[1]);

		visit.setComponentText("date_yyyy.MM.dd HH:mm", minutes.parse("2024-03-15 09:30").getTime(), false);
		tap("visit_dt");
		assertEquals(View.VISIBLE, visit.dp.getVisibility());
		assertEquals(9, (int) visit.tp.getCurrentHour());
		assertEquals(30, (int) visit.tp.getCurrentMinute());
		visit.dp.updateDate(2024, 2, 16);
		visit.tp.setCurrentHour(14);
		visit.tp.setCurrentMinute(5);
		click("OK");
		assertEquals("2024.03.16 14:05", value("visit_dt"));
		assertEquals(minutes.parse("2024-03-16 14:05").getTime(), handed("ICDateTimePickerWnd.nativeOnClick"));
	}

	@Test
	public void b11CheckRadioAndToggleFlipAndHandBackTheirState() throws Exception {
		open(CONTRACT);
		tap("agree");
		assertEquals("true", value("agree"));
		tap("agree");
		assertEquals("false", value("agree"));

		ICRadioWnd card = comp("pay_card");
		assertTrue(card.isChecked());
		ICRadioWnd bank = tap("pay_bank");
		assertTrue(bank.isChecked());
		assertFalse(card.isChecked());
		assertEquals("false", value("pay_card"));
		tap("pay_bank");
		assertEquals("true", value("pay_bank"));

		ICToggleButtonWnd sms = tap("sms_yn");
		assertTrue(sms.isChecked());
		assertEquals("true", value("sms_yn"));
	}
}
