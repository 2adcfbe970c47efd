package oz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;
import static support.Screen.idle;
import static support.Screen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.IPrintManager;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import support.Screen;

/**
 * Print: the engine calls OZPageView.CreatePrint, which opens the print options dialog
 * (OZPrintHelper); its confirmation hands the options to the engine and gives the print framework
 * an OZPrintDocumentAdapter, which lays out the sheets and hands the printed range to the engine.
 * The host has no print service: the test takes the print jobs in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class OZPrintHelperTest {
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity activity;
	private OZPageView page;
	/** The print jobs handed to the print framework: name, adapter. */
	private final List<Object[]> jobs = new ArrayList<Object[]>();

	@Before
	public void openReport() throws Exception {
		activity = screen.open(0);
		page = views(activity.findViewById(MainFrameView.FRAME_ID), OZPageView.class).get(0);
		Engine.clearCalls();
		// As on a device: the activity's print manager, bound to the print service.
		PrintManager printing = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		ReflectionHelpers.setField(printing, "mContext", activity);
		ReflectionHelpers.setField(printing, "mService", Proxy.newProxyInstance(IPrintManager.class.getClassLoader(), new Class<?>[] { IPrintManager.class },
				(proxy, method, args) -> {
					if (method.getName().equals("print"))
						jobs.add(new Object[] { args[0], ReflectionHelpers.getField(args[1], "mDocumentAdapter") });
					return null;
				}));
	}

	/** The button (plain, check box or radio button) of the open dialog whose text is text. */
	private static Button button(String text) {
		return Screen.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** The title bar's cancel (0) or confirm (1) button of the open dialog: its only plain buttons. */
	private static Button titleButton(int which) {
		List<Button> plain = new ArrayList<Button>();
		for (Button b : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class))
			if (b.getClass() == Button.class)
				plain.add(b);
		assertEquals(2, plain.size());
		return plain.get(which);
	}

	@Test
	public void theOptionsDialogStartsFromTheEnginesArgumentsAndItsConfirmationHandsTheOptionsToTheEngineAndTheJobToPrinting() {
		// handout, 2 per sheet, horizontal order, portrait
		page.CreatePrint(true, 2, 0, 1, false, false);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((CompoundButton) button("Print as handout")).isChecked());
		Spinner perSheet = views(dialog.getWindow().getDecorView(), Spinner.class).get(0);
		assertEquals("2", perSheet.getSelectedItem());
		assertTrue(((CompoundButton) button("Horizontal")).isChecked());
		assertTrue(((CompoundButton) button("Portrait")).isChecked());
		// The order of the pages on a sheet is open only at 4 per sheet.
		assertFalse(button("Vertical").isEnabled());
		perSheet.setSelection(2);
		idle();
		assertTrue(button("Vertical").isEnabled());
		button("Vertical").performClick();
		button("Landscape").performClick();

		titleButton(1).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("[[4, 1, 2, true]]", args("OZPageView.nativeSetPrintParam").toString());
		// The job is named after the report; its 2 pages make one handout sheet.
		assertEquals(1, jobs.size());
		assertEquals("보험 계약서", jobs.get(0)[0]);
		assertEquals("보험 계약서.pdf 1 changed", layout((PrintDocumentAdapter) jobs.get(0)[1]));

		// Options locked (from the ETC menu): nothing can change; cancel tells the engine and resets the menu.
		MainFrameView frame = (MainFrameView) activity.findViewById(MainFrameView.FRAME_ID);
		frame.m_isFromETCMenu = true;
		page.CreatePrint(false, 3, 1, 2, true, false);
		idle();
		dialog = ShadowDialog.getLatestDialog();
		for (String option : new String[] { "Print as handout", "Horizontal", "Vertical", "Portrait", "Landscape" })
			assertFalse(option, button(option).isEnabled());
		assertTrue(((CompoundButton) button("Vertical")).isChecked());
		assertTrue(((CompoundButton) button("Landscape")).isChecked());
		titleButton(0).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, Engine.calls("OZPageView.nativeOnCancel").size());
		assertEquals("[[50]]", args("MainFrameView.nativeOnEtcEvent").toString());
		assertFalse(frame.m_isFromETCMenu);
		assertEquals(1, Engine.calls("OZPageView.nativeSetPrintParam").size());
		assertEquals(1, jobs.size());
	}

	/** The document info that the adapter's layout answers, or why it failed. */
	private static String layout(PrintDocumentAdapter adapter) {
		final StringBuilder result = new StringBuilder();
		PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
		adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
				result.append(info.getName()).append(' ').append(info.getPageCount()).append(changed ? " changed" : "");
			}

			@Override
			public void onLayoutFailed(CharSequence error) {
				result.append("failed: ").append(error);
			}
		}, new Bundle());
		return result.toString();
	}

	@Test
	public void theJobLaysOutOnePagePerSheetWithoutHandoutAndHandsThePrintedRangeToTheEngine() throws Exception {
		page.CreatePrint(false, 2, 0, 1, false, false);
		idle();
		titleButton(1).performClick();
		idle();
		PrintDocumentAdapter adapter = (PrintDocumentAdapter) jobs.get(0)[1];
		adapter.onStart();
		assertEquals("보험 계약서.pdf 2 changed", layout(adapter));
		File pdf = File.createTempFile("print", ".pdf");
		pdf.deleteOnExit();
		adapter.onWrite(new PageRange[] { new PageRange(0, 0), new PageRange(1, 1) }, ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_WRITE),
				new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
				});
		// Each page of the ranges is drawn by the engine into the job's PDF.
		assertEquals(2, Engine.calls("OZPageView.nativeOnPrintPage").size());
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").matches("(?s)%PDF-.*/Count 2 .*%%EOF\n"));
		adapter.onFinish();
		assertEquals("[[range, 1,2, true]]", args("OZPageView.nativeSetPrintPage").toString());
		// Closed after the preview's write, before a second write: the job was not printed.
		assertEquals(1, Engine.calls("OZPageView.nativeOnCancel").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnPrintFinish").size());
	}

	@Test
	public void lockedOptionsStayLockedAtFourPagesPerHandoutSheet() {
		page.CreatePrint(true, 4, 0, 1, true, false);
		idle();
		assertFalse(button("Horizontal").isEnabled());
		assertFalse(button("Vertical").isEnabled());
	}

	@Test
	public void aJobClosedBeforeAnyWriteEndsCancelledAndFinished() {
		page.CreatePrint(false, 2, 0, 1, false, false);
		idle();
		titleButton(1).performClick();
		idle();
		PrintDocumentAdapter adapter = (PrintDocumentAdapter) jobs.get(0)[1];
		adapter.onStart();
		adapter.onFinish();
		assertEquals(1, Engine.calls("OZPageView.nativeOnCancel").size());
		assertEquals(1, Engine.calls("OZPageView.nativeOnPrintFinish").size());
	}
}
