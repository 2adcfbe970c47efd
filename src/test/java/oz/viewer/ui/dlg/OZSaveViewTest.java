package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.api.OZRTextBoxCmd;
import oz.api.OZReportAPI;
import oz.api.OZReportCommandListener;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * The save dialog (B15) as a host opens it: a viewer made with OZReportAPI.createViewer whose
 * toolbar has the save button; the engine fills the dialog with the basic panel and a panel per
 * format it offers (export.format); the user picks a tab, sets options and taps OK.
 */
@RunWith(RobolectricTestRunner.class)
public class OZSaveViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PortalServer server;
	/** What the viewer told the host with OZExportCommand: result, path, file name, options. */
	private final List<String[]> exports = new ArrayList<String[]>();

	@Before
	public void start() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/** The host: a plain activity with the viewer of the contract in a frame; then its toolbar's save button is tapped. */
	private OZSaveView openSaveDialog(String formats) throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(a);
		a.setContentView(parent);
		System.loadLibrary("ozrv");
		OZReportAPI.createViewer(parent, new Host(), "connection.servlet=" + server.url("server") + "\nconnection.reportname=contract"
				+ "\nexport.format=" + formats + "\nexport.path=" + tmp.getRoot().getPath(), "\n");
		idle();
		MainFrameView frame = views(parent, MainFrameView.class, new ArrayList<MainFrameView>()).get(0);
		frame.getOverlayLayout().getIconToolbar().getButtonFromKey(2, 1).getButton().performClick();
		idle();
		return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OZSaveView.class, new ArrayList<OZSaveView>()).get(0);
	}

	/** The button of the view whose text, trimmed, is text. */
	private static Button button(View in, String text) {
		for (Button b : views(in, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText().toString().trim()))
				return b;
		throw new AssertionError("no button " + text);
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
		assertTrue(save.m_panels.get(0).isShown());

		save.m_tabs.get(1).performClick();
		idle();
		OZPDFOptionView pdf = (OZPDFOptionView) save.m_panels.get(1);
		assertTrue(pdf.isShown());
		assertFalse(save.m_panels.get(0).isShown());
		assertEquals("보험 계약서", pdf.getComponentText(1));
		pdf.m_ctrlAuthor.setText("Kim");
		button(save, "OK").performClick();
		idle();

		assertEquals(1, Engine.calls("OZBasicOptionView.nativeOnOK").size());
		assertEquals(1, Engine.calls("OZPDFOptionView.nativeOnOK").size());
		assertEquals(new File(tmp.getRoot(), "보험 계약서.pdf").getPath(), Engine.calls("OZSaveView.nativeOnOK").get(0).args[0]);
		assertFalse(save.isShown());
		assertEquals(1, exports.size());
		assertEquals("1", exports.get(0)[0]);
		assertEquals("보험 계약서.pdf", exports.get(0)[2]);
		assertTrue(exports.get(0)[3], exports.get(0)[3].contains("PDF.1=보험 계약서\nPDF.2=Kim"));
		byte[] file = Files.readAllBytes(new File(tmp.getRoot(), "보험 계약서.pdf").toPath());
		assertEquals("%PDF", new String(file, 0, 4, "US-ASCII"));
	}

	/** A host that keeps what the viewer tells it of exports. */
	private class Host extends OZReportCommandListener {
		public void OZExportCommand(String result, String path, String filename, String strOption, String url) {
			exports.add(new String[] { result, path, filename, strOption });
		}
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
