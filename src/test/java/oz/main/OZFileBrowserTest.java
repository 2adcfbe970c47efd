/*
 * Builds a host viewer over its activity's files folder, fills that folder with sample entries,
 * then drives the file browser that the icon toolbar's button at key 2 opens. The folder holds a
 * subfolder with two files, a text file, and one .ozd whose JSON content names the report, its
 * server connection and a value for cust_nm. Engine calls are cleared only after these files
 * exist, so each test counts only the calls that it triggers. open() clicks the button and idles
 * the looper before it looks the browser up, and rows() reads each list row's text through the
 * adapter.
 */
package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.viewer.ui.main.overlay.AToolbarManager;
import support.HostViewer;
import support.Screen;

/**
 * The file browser: the toolbar's open button lists the folders, then the .ozd files, of the
 * viewer's folder; a folder opens in it, the up button climbs, an .ozd picked opens in the viewer.
 * From a host's OZReportAPI.createViewer (toolbar on), engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OZFileBrowserTest {
	/**
	 * A new viewer is built before each test and closed after it.
	 */
	private HostViewer host;
	private File dir;

	@Before
	public void openContractAndFiles() throws Exception {
		host = new HostViewer("contract", "");
		// The browser starts in this folder: one press of the back button from the subfolder shows
		// this path again.
		dir = host.activity.getFilesDir();
		new File(dir, "old").mkdir();
		// Only B.OZD is expected inside old, so the .ozd match ignores case and a name that merely
		// contains .ozd stays out.
		new File(dir, "old/B.OZD").createNewFile();
		new File(dir, "old/b.ozd.bak").createNewFile();
		// Absent from the top listing, which shows only folders and .ozd files.
		new File(dir, "notes.txt").createNewFile();
		// An OZD as the engine saves one: the report, its parameters and its values.
		FileOutputStream out = new FileOutputStream(new File(dir, "a.ozd"));
		// The servlet URL points at the host's test server, so the reopened report reaches it, and
		// cust_nm is the value that the viewer must show afterwards.
		out.write(("{\"report\":\"contract\",\"parameters\":{\"connection.servlet\":\"" + host.server.url("server")
				+ "\",\"connection.reportname\":\"contract\"},\"values\":{\"cust_nm\":\"홍길동\"}}").getBytes("UTF-8"));
		out.close();
		Engine.clearCalls();
	}

	@After
	public void close() {
		host.close();
	}

	private OZFileBrowser open() {
		// Idling lets the browser be added to the frame before the lookup takes the first one
		// found.
		host.frame.getOverlayLayout().getIconToolbar().getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 2).getButton().performClick();
		Screen.idle();
		return Screen.views(host.frame, OZFileBrowser.class).get(0);
	}

	private static ListView list(OZFileBrowser browser) {
		return Screen.views(browser, ListView.class).get(0);
	}

	private static List<String> rows(OZFileBrowser browser) {
		ListView list = list(browser);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return rows;
	}

	@Test
	public void b17TheOpenButtonListsFoldersThenOzdFilesAndThePickedOneOpensWithItsValues() throws Exception {
		OZFileBrowser browser = open();
		assertEquals("[old/, a.ozd]", rows(browser).toString());

		// Position 1 is a.ozd, after the one folder.
		shadowOf(list(browser)).performItemClick(1);
		Screen.idle();
		assertTrue(Screen.views(host.frame, OZFileBrowser.class).isEmpty());
		// The engine receives the full path of the picked file, not its bare name.
		assertEquals(new File(dir, "a.ozd").getPath(), Engine.calls("MainFrameView.nativeOnOpenFile").get(0).args[0]);
		assertEquals("홍길동", Screen.value(host.viewer, "cust_nm"));
	}

	@Test
	public void aFolderOpensInTheBrowserAndTheUpButtonClimbsToTheRootWhereItStops() {
		OZFileBrowser browser = open();
		shadowOf(list(browser)).performItemClick(0);
		assertEquals("[B.OZD]", rows(browser).toString());
		assertEquals(new File(dir, "old").getPath(), browser.et1.getText().toString());

		Screen.stroke(browser.backBtn, 5, 5);
		assertEquals(dir.getPath(), browser.et1.getText().toString());
		assertEquals("[old/, a.ozd]", rows(browser).toString());
		// Each press climbs one level, and the cap of 30 presses ends the loop even if the button
		// never disables.
		for (int i = 0; i < 30 && browser.backBtn.isEnabled(); i++)
			Screen.stroke(browser.backBtn, 5, 5);
		assertEquals("/", browser.et1.getText().toString());
		assertFalse(browser.backBtn.isEnabled());
		// A press at the root leaves the path at "/".
		Screen.stroke(browser.backBtn, 5, 5);
		assertEquals("/", browser.fileBrowserPath);
		assertTrue(Engine.calls("MainFrameView.nativeOnOpenFile").isEmpty());
	}
}
