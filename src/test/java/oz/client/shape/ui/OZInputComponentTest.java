/*
 * The date/time picker, numeric up-down, button and check, radio and toggle components are driven
 * here through taps and their dialogs. Each test checks the component's value and the arguments
 * handed to the engine. The helpers idle 300 ms after each step, so work posted by a tap or click
 * has run before anything is read. enter() runs one whole open, type, step and OK cycle of the
 * numeric up-down and returns what nativeOnClick last received. This lets each clamping case be
 * checked as one call.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;

import engine.Engine;
import support.Screen;

/**
 * The date/time picker, the numeric up-down, the button and the check,
 * radio and toggle components of a report opened from the portal, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OZInputComponentTest {
	private static final int CONTRACT = 0, SURVEY = 3;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	private static void idle() {
		Screen.idleFor(300);
	}

	private void open(int document) throws Exception {
		activity = screen.open(document);
	}

	private String value(String name) throws Exception {
		return Screen.value(activity, name);
	}

	private <T extends OZInputComponent> T comp(String name) {
		return Screen.comp(activity, name);
	}

	/** A finger put down then lifted on the component, as the page view hands it on. */
	private <T extends OZInputComponent> T tap(String name) {
		T c = comp(name);
		Screen.tap(c);
		idle();
		return c;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(String text) {
		Screen.click(dialog().getWindow().getDecorView(), text);
		idle();
	}

	/**
	 * Takes the first argument of the newest call, or null if there is none, so a component opened
	 * several times in one test reports only its latest value.
	 */
	private static Object handed(String nativeName) {
		List<Engine.Call> calls = Engine.calls(nativeName);
		return calls.isEmpty() ? null : calls.get(calls.size() - 1).args[0];
	}

	@Test
	public void b5TheDatePickedGoesBackInTheComponentsPattern() throws Exception {
		open(CONTRACT);
		ICDateTimePickerWnd birth = tap("birth_dt");
		assertEquals(1990, birth.dp.getYear());
		// DatePicker months are zero-based: 4 is May, which is why the value reads "2001-05-09".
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
		// Two + clicks and then OK give the engine-side value "4".
		click("+");
		click("+");
		click("OK");
		assertEquals("4", value("family_cnt"));

		tap("family_cnt");
		// Prev moves the open dialog to visit_dt and two Next clicks step through family_cnt to
		// damage, so getOpenDialogComponent follows the components' order in both directions.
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
		Screen.tap(terms);
		assertEquals(1, Engine.calls("ICButtonWnd.nativeOnClick").size());
		// While pressed, the button shows an OZButtonView child; after the 300 ms idle that child
		// is gone.
		assertEquals(1, Screen.views(terms, OZButtonView.class).size());
		idle();
		assertEquals(0, Screen.views(terms, OZButtonView.class).size());
	}

	@Test
	public void aCloseStillPendingWhenTheControlsAreFlushedForPreviewDoesNotReachTheEngine() throws Exception {
		open(SURVEY);
		ICNumericUpDownWnd family = tap("family_cnt");
		int closes = Engine.calls("OZInputComponent.nativeOnCloseInputComponent").size();
		// The close is scheduled 1000 ms ahead, and the flush comes before it fires. 2000 ms of
		// idle passes the delay, yet the count of close calls stays the same.
		family.onCloseInputComponent(true, 1000);
		family.setFlushInputControlsConcatPreview();
		Screen.idleFor(2000);
		assertEquals(closes, Engine.calls("OZInputComponent.nativeOnCloseInputComponent").size());
	}

	@Test
	public void numericValuesAreClampedToMinAndMaxAndWrittenPlainly() throws Exception {
		open(CONTRACT);
		ICNumericUpDownWnd pay = comp("pay_cnt");
		// Each pair is typed text and expected result. 75 clamps down to the maximum 60 and 0 up
		// to the minimum 1. "7.50" is written as "7.5". "." and "-" give 7.5, the value entered
		// just before them.
		String[][] cases = { { "75", "60" }, { "0", "1" }, { "7.50", "7.5" }, { ".", "7.5" }, { "-", "7.5" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], enter(pay, c[0], null));
		// "-" with + gives 7.5 + 1 = 8.5, and 60 with + stays at 60. 61 with - gives 59 and not
		// 60, so the value is clamped to 60 before the step is taken.
		assertEquals("8.5", enter(pay, "-", "+"));
		assertEquals("60", enter(pay, "60", "+"));
		assertEquals("59", enter(pay, "61", "-"));
		// With the minimum lowered to 0.5, typing 0 clamps to 0.5 instead of 1.
		pay.setMinValue(0.5);
		assertEquals("0.5", enter(pay, "0", null));
	}

	@Test
	@Config(qualifiers = "de-rDE") // a locale that writes a decimal comma
	public void aHalfStepInACommaLocaleGoesBackWithAPoint() throws Exception {
		open(CONTRACT);
		ICNumericUpDownWnd pay = comp("pay_cnt");
		// A 0.5 step in the German locale gives 12 + 0.5, and the value must still reach the
		// engine as "12.5" with a point.
		pay.setUpDownValue(0.5);
		assertEquals("12.5", enter(pay, "12", "+"));
	}

	@Test
	public void aPickerClosedAtOnceForItsStatusOpensOnTheNextTap() throws Exception {
		open(SURVEY);
		ICDateTimePickerWnd visit = comp("visit_dt");
		// While disabled, the first tap closes the picker at once and leaves mPopupDlg null; the
		// following tap opens the dialog.
		visit.addStatus(OZInputComponent.STATUS_DISABLE);
		tap("visit_dt");
		assertNull(visit.mPopupDlg);
		tap("visit_dt");
		assertTrue(visit.mPopupDlg.isShowing());
		dialog().dismiss();
		idle();
		ICNumericUpDownWnd family = comp("family_cnt");
		family.addStatus(OZInputComponent.STATUS_DISABLE);
		tap("family_cnt");
		assertNull(family.mPopupDlg);
		tap("family_cnt");
		assertTrue(family.mPopupDlg.isShowing());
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
		// The second argument handed to the engine is true, which marks the OK as an empty value.
		assertEquals(true, Engine.calls("ICDateTimePickerWnd.nativeOnClick").get(0).args[1]);

		// This pattern carries hours and minutes, so the time picker is shown and set to 09:30.
		// updateDate(2024, 2, 16) is 16 March, because months are zero-based.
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
		// The engine receives the picked moment as epoch milliseconds, while the value text
		// follows the component's pattern.
		assertEquals(minutes.parse("2024-03-16 14:05").getTime(), handed("ICDateTimePickerWnd.nativeOnClick"));
	}

	@Test
	public void b11CheckRadioAndToggleFlipAndHandBackTheirState() throws Exception {
		open(CONTRACT);
		tap("agree");
		assertEquals("true", value("agree"));
		tap("agree");
		assertEquals("false", value("agree"));

		assertEquals("true", value("pay_card"));
		tap("pay_bank");
		assertEquals("true", value("pay_bank"));
		assertEquals("false", value("pay_card"));
		// Tapping the radio that is already selected leaves it true, while the check and the
		// toggle flip on every tap.
		tap("pay_bank");
		assertEquals("true", value("pay_bank"));

		tap("sms_yn");
		assertEquals("true", value("sms_yn"));
		tap("sms_yn");
		assertEquals("false", value("sms_yn"));
	}
}
