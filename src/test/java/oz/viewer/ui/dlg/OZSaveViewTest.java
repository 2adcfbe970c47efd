/*
 * Each test builds a HostViewer for the contract report whose export.format lists the formats to
 * offer and whose export.path is a temporary folder, taps the toolbar's save button and works the
 * OZSaveView found in the newest dialog. Tabs and panels share indexes: 0 is the basic panel, then
 * one per offered format in the order of export.format. Results are checked three ways: calls the
 * engine recorded, the exports list filled by the Host listener's OZExportCommand, and the file
 * written under the folder. After each test the host is closed.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.args;
import static support.Screen.button;
import static support.Screen.idle;
import static support.Screen.views;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.api.OZRTextBoxCmd;
import oz.api.OZReportCommandListener;
import oz.main.MainFrameView;
import support.HostViewer;

/**
 * The save dialog as a host opens it: a viewer made with OZReportAPI.createViewer whose
 * toolbar has the save button; the engine fills the dialog with the basic panel and a panel per
 * format it offers (export.format); the user picks a tab, sets options and taps OK.
 */
@RunWith(RobolectricTestRunner.class)
public class OZSaveViewTest {
	/**
	 * export.path is this folder's root, so each test writes into a fresh directory that JUnit
	 * deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostViewer host;
	/** What the viewer told the host with OZExportCommand: result, path, file name, options. */
	private final List<String[]> exports = new ArrayList<String[]>();
	/**
	 * Kept so tapSave can reach the toolbar again and open a second dialog in the same viewer.
	 */
	private MainFrameView frame;

	@After
	public void stop() {
		// The host closes the viewer, so nothing of it reaches the engine any more.
		host.close();
	}

	/** The host: a plain activity with the viewer of the contract in a frame; then its toolbar's save button is tapped. */
	private OZSaveView openSaveDialog(String formats) throws Exception {
		// Each setting starts with a newline so it stands on its own line; for example
		// "pdf,jpg,tif,hdm,ozd" gives the tabs Basic, PDF, JPG, TIFF, HDM, OZD.
		host = new HostViewer("contract", "\nexport.format=" + formats + "\nexport.path=" + tmp.getRoot().getPath(), new Host());
		frame = host.frame;
		return tapSave();
	}

	private OZSaveView tapSave() {
		// The toolbar takes no taps closer than 500 ms.
		SystemClock.sleep(1000);
		// performClick runs the save button's listener directly; idle then lets the dialog show
		// before the newest dialog is searched.
		frame.getOverlayLayout().getIconToolbar().getButtonFromKey(2, 1).getButton().performClick();
		idle();
		return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OZSaveView.class).get(0);
	}

	private static List<TextView> rowViews(OZFileBrowserView files) {
		List<TextView> rows = new ArrayList<TextView>();
		// Children of the list without a click listener are not file or folder rows and are
		// skipped.
		for (int i = 0; i < files.m_listLayout.getChildCount(); i++)
			if (files.m_listLayout.getChildAt(i).hasOnClickListeners())
				rows.add((TextView) files.m_listLayout.getChildAt(i));
		return rows;
	}

	private static List<String> rows(OZFileBrowserView files) {
		List<String> t = new ArrayList<String>();
		for (TextView r : rowViews(files))
			t.add(r.getText().toString());
		return t;
	}

	private static TextView row(OZFileBrowserView files, String text) {
		for (TextView r : rowViews(files))
			if (r.getText().toString().equals(text))
				return r;
		// The failure message lists the rows shown, so a wrong filter or folder is visible at
		// once.
		throw new AssertionError("no row " + text + " in " + rows(files));
	}

	/**
	 * Four tabs with the second and last locked give "[true, false, true, false]".
	 */
	private static String enabled(List<Button> buttons) {
		List<Boolean> e = new ArrayList<Boolean>();
		for (Button b : buttons)
			e.add(b.isEnabled());
		return e.toString();
	}

	private static List<String> texts(List<Button> buttons) {
		List<String> t = new ArrayList<String>();
		for (Button b : buttons)
			t.add(b.getText().toString());
		return t;
	}

	@Test
	public void theToolbarSaveOpensATabPerOfferedFormatAndOkHandsTheFormatPanelsOptionsToTheEngineWhichWritesTheFile() throws Exception {
		OZSaveView save = openSaveDialog("pdf,jpg,tif,hdm,ozd");
		assertEquals("[Basic, PDF, JPG, TIFF, HDM, OZD]", texts(save.m_tabs).toString());
		// The basic panel is the one showing when the dialog opens.
		assertTrue(save.m_panels.get(0).isShown());

		save.m_tabs.get(1).performClick();
		idle();
		OZPDFOptionView pdf = (OZPDFOptionView) save.m_panels.get(1);
		assertTrue(pdf.isShown());
		assertFalse(save.m_panels.get(0).isShown());
		// Component 1 of the PDF panel already holds the report's name, which reappears as PDF.1
		// in the export options.
		assertEquals("보험 계약서", pdf.getComponentText(1));
		pdf.m_ctrlAuthor.setText("Kim");
		button(save, "OK").performClick();
		idle();

		assertEquals(1, Engine.calls("OZBasicOptionView.nativeOnOK").size());
		assertEquals(1, Engine.calls("OZPDFOptionView.nativeOnOK").size());
		// The engine gets the full target path: export.path joined with the report name and the
		// extension of the chosen tab.
		assertEquals(new File(tmp.getRoot(), "보험 계약서.pdf").getPath(), Engine.calls("OZSaveView.nativeOnOK").get(0).args[0]);
		assertFalse(save.isShown());
		assertEquals(1, exports.size());
		// The options string holds lines of the form format.index=value, so the typed author shows
		// as PDF.2.
		assertEquals("1", exports.get(0)[0]);
		assertEquals("보험 계약서.pdf", exports.get(0)[2]);
		assertTrue(exports.get(0)[3], exports.get(0)[3].contains("PDF.1=보험 계약서\nPDF.2=Kim"));
		byte[] file = Files.readAllBytes(new File(tmp.getRoot(), "보험 계약서.pdf").toPath());
		assertEquals("%PDF", new String(file, 0, 4, "US-ASCII"));
	}

	@Test
	public void theTextCsvPanelsSeparatorRemovedLinesAndPageLinesShapeTheFileTheEngineWrites() throws Exception {
		// With "pdf,csv" the Text/CSV panel sits at index 2.
		OZSaveView save = openSaveDialog("pdf,csv");
		save.m_tabs.get(2).performClick();
		OZTextCSVOptionView csv = (OZTextCSVOptionView) save.m_panels.get(2);
		// Separator choice 2 is the one written as "|", as the Text/CSV.1 option shows.
		csv.m_ctlComboSeparator.setSelection(2);
		csv.m_ctrlRemoveLine.performClick();
		csv.m_ctrlRemoveFrom.setText("2");
		csv.m_ctrlRemoveTo.setText("3");
		// Page display choice 1 with the text "Page" ends each page with its number and that text,
		// as "1 Page".
		csv.m_ctlComboPageDisp.setSelection(1);
		csv.m_ctlEditPage.setText("Page");
		button(save, "OK").performClick();
		idle();

		assertEquals(1, Engine.calls("OZTextCSVOptionView.nativeOnOK").size());
		assertEquals("보험 계약서.csv", exports.get(0)[2]);
		assertTrue(exports.get(0)[3], exports.get(0)[3].contains("Text/CSV.1=|"));
		// Lines 2 and 3 of each page go; each page ends with its line.
		assertEquals("cust_nm|\npay_cnt|12\npay_card|true\npay_bank|\nsms_yn|\nagree|\n1 Page\nsign|\n2 Page\n",
				new String(Files.readAllBytes(new File(tmp.getRoot(), "보험 계약서.csv").toPath()), "UTF-8"));
	}

	@Test
	public void theHdmPathBrowserWritesTheChosenFolderAndNameWithTheEnginesExtensionIntoThePathFieldThatTheEngineReads() throws Exception {
		// The browser starts in external storage, so the folder is made there and not in the
		// temporary folder.
		File out = new File(Environment.getExternalStorageDirectory(), "out");
		assertTrue(out.mkdirs());
		// One CSV and one text file, so the listing shows whether only the engine's extension
		// passes.
		new File(out, "old.csv").createNewFile();
		new File(out, "note.txt").createNewFile();
		OZSaveView save = openSaveDialog("pdf,hdm");
		save.m_tabs.get(2).performClick();
		OZHDMOptionView hdm = (OZHDMOptionView) save.m_panels.get(2);
		// A finger down on "..." opens the browser over the save dialog, in the external storage.
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
		hdm.m_ctrlBrowse.dispatchTouchEvent(down);
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		OZFileBrowserView files = views(browser.getWindow().getDecorView(), OZFileBrowserView.class).get(0);
		// Folders are listed with a trailing slash.
		row(files, "out/").performClick();
		// Only the files of the engine's format are listed; picking one takes its name.
		assertEquals("[old.csv]", rows(files).toString());
		row(files, "old.csv").performClick();
		assertEquals("old.csv", files.m_nameEdit.getText().toString());
		// A name typed without extension: OK adds the engine's ".csv", giving out/list.csv.
		files.m_nameEdit.setText("list");
		button(files, "OK").performClick();
		idle();
		assertFalse(browser.isShowing());
		// Component 4 of the HDM panel is the path field the engine reads back as HDM.4.
		assertEquals(new File(out, "list.csv").getPath(), hdm.getComponentText(4));

		button(save, "OK").performClick();
		idle();
		assertEquals(1, Engine.calls("OZHDMOptionView.nativeOnOK").size());
		assertTrue(exports.get(0)[3], exports.get(0)[3].contains("HDM.4=" + new File(out, "list.csv").getPath()));
	}

	@Test
	public void theOzdFormatAsksItsSheetWhoseOkHandsItsOptionsToTheEngineBeforeTheFileIsWritten() throws Exception {
		OZSaveView save = openSaveDialog("pdf,ozd");
		save.m_tabs.get(2).performClick();
		// For OZD the save dialog's OK closes it and opens a separate sheet instead of exporting.
		button(save, "OK").performClick();
		idle();
		assertFalse(save.isShown());
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof OZDialogBase);
		OZOZDView ozd = views(sheet.getWindow().getDecorView(), OZOZDView.class).get(0);
		ozd.u_passwordEdit1.setText("pw");
		ozd.u_passwordEdit2.setText("pw");
		ozd.memoCheck.performClick();
		// Nothing has been exported while the sheet is open; the file is written only after its
		// OK.
		assertTrue(exports.isEmpty());

		button(ozd, "OK").performClick();
		idle();
		assertFalse(sheet.isShowing());
		// The sheet was filled from the engine (mode 1), OK hands the typed password back (mode 0).
		assertEquals("[[1, ], [0, pw]]", args("OZOZDView.nativePassword1").toString());
		assertEquals("1", exports.get(0)[0]);
		assertEquals("보험 계약서.ozd", exports.get(0)[2]);
		assertTrue(exports.get(0)[3], exports.get(0)[3].contains("OZD.Password1=pw") && exports.get(0)[3].contains("OZD.IsMemo=true"));
		// The OZD file exists and is not empty after the sheet's OK.
		assertTrue(new File(tmp.getRoot(), "보험 계약서.ozd").length() > 0);
	}

	@Test
	public void saveAsOneFileLocksEveryTabButTheBasicAndTheFormatOnes() throws Exception {
		OZSaveView save = openSaveDialog("pdf,jpg,tif");
		// The JPG tab is picked before returning to Basic, so JPG is the format tab that stays
		// open.
		save.m_tabs.get(2).performClick();
		save.m_tabs.get(0).performClick();
		OZCheckBox oneFile = null;
		for (OZCheckBox b : views(save.m_panels.get(0), OZCheckBox.class))
			if (b.getText().toString().equals("Save as one file"))
				oneFile = b;
		oneFile.performClick();
		// With one file checked only Basic (0) and the picked JPG tab (2) stay enabled.
		assertEquals("[true, false, true, false]", enabled(save.m_tabs));
		oneFile.performClick();
		// Unchecking opens all four tabs again.
		assertEquals("[true, true, true, true]", enabled(save.m_tabs));
	}

	@Test
	public void cancelTellsTheEngineAndTheNextDialogTakesTheWindowWithItsOwnPathBrowser() throws Exception {
		OZSaveView save = openSaveDialog("pdf,jpg,tif");
		button(save, "Cancel").performClick();
		idle();
		assertFalse(save.isShown());
		assertEquals(1, Engine.calls("OZSaveView.nativeOnCancel").size());
		// Cancel never reaches the engine's OK, so no file is written.
		assertEquals(0, Engine.calls("OZSaveView.nativeOnOK").size());

		// The next save dialog takes the flipper into its window; its browser slides in over it.
		save = tapSave();
		assertTrue(save.isShown());
		assertEquals("[Basic, PDF, JPG, TIFF]", texts(save.m_tabs).toString());
		File out = tmp.newFolder("out");
		// The "..." button opens the browser inside the save dialog's flipper, not in a new
		// dialog.
		button(save, "...").performClick();
		idle();
		OZFileBrowserView files = views(save.m_flipper, OZFileBrowserView.class).get(0);
		assertEquals(files, save.m_flipper.getCurrentView());
		row(files, "out/").performClick();
		// Entering a folder keeps the default name, the report name with the PDF extension.
		assertEquals("보험 계약서.pdf", files.m_nameEdit.getText().toString());
		button(files, "OK").performClick();
		idle();
		assertEquals(save, save.m_flipper.getCurrentView());
		// After OK the browser is removed from the flipper, leaving the save view as its only
		// child.
		assertEquals(1, save.m_flipper.getChildCount());
		// The chosen folder and kept name become the save view's file path.
		assertEquals(new File(out, "보험 계약서.pdf").getPath(), save.getFilePath());
	}

	/** A host that keeps what the viewer tells it of exports. */
	private class Host extends OZReportCommandListener {
		/**
		 * Only the first four arguments are kept; the url is dropped.
		 */
		public void OZExportCommand(String result, String path, String filename, String strOption, String url) {
			exports.add(new String[] { result, path, filename, strOption });
		}
		/**
		 * The other callbacks record nothing; this one answers true.
		 */
		public boolean OZWillChangeIndex_Paging(int a, int b) { return true; }
		public void OZUserActionCommand(String actionid, String docindex) {}
		public void OZReportChangeCommand(String docindex) {}
		public void OZProgressCommand(String type, String percent, String docindex) {}
		public void OZPrintCommand(String a, String b, String c, String d, String e, String f, String g, String h, String i, String j) {}
		public void OZPostCommand(String code, String filename) {}
		public void OZMailCommand(String code) {}
		public void OZLinkCommand(String command, String url, String targetframe, String pagenum, String docindex) {}
		public String OZUserEvent(String type, String event, String parameter, String formID) { return ""; }
		public void OZExitCommand() {}
		public void OZErrorCommand(String result, String errorcode, String errorDesc, String param) {}
		public void OZCommand(String command, String param) {}
		public void OZBankBookPrintCommand(String param) {}
		public void OZEFormInputEventCommand(String controlName, String eventName, String parameter, String param) {}
		public void OZPageBindCommand(String docindex, String pagenum) {}
		public void OZPageChangeCommand(String docindex) {}
		public void OZExportMemoryStreamCallBack(String param) {}
		public void OZTextBoxCommand(OZRTextBoxCmd textBoxCmd, int mode) {}
	}
}
