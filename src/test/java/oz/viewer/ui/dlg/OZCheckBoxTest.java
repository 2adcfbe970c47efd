package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import server.PortalServer;

/**
 * The check boxes of the save options as OZBasicOptionView lays them out: in the save dialog that
 * the engine opens from the page view of a report (OZSaveViewFlipper.createSaveView, the panel's
 * init and showDialog, addOptionView, showDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class OZCheckBoxTest {
	private PortalServer server;
	private OZSaveView save;

	@Before
	public void start() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
	}

	@After
	public void stop() {
		server.stop();
	}

	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/** The basic panel in the save dialog of the page view of a report opened from the portal. */
	private OZBasicOptionView openBasicPanel() throws Exception {
		OZViewerActivity a = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		OZPageView page = views(a.findViewById(MainFrameView.FRAME_ID), OZPageView.class, new ArrayList<OZPageView>()).get(0);

		save = ReflectionHelpers.<OZSaveViewFlipper>getField(page, "svf").createSaveView();
		OZBasicOptionView basic = new OZBasicOptionView(a);
		basic.init();
		basic.showDialog();
		save.addOptionView("Basic", basic);
		save.setFilePath("/sdcard/claim.pdf");
		save.showDialog();
		shadowOf(Looper.getMainLooper()).idle();
		return basic;
	}

	/** The check box of the panel whose text is caption. */
	private static OZCheckBox box(View panel, String caption) {
		for (OZCheckBox b : views(panel, OZCheckBox.class, new ArrayList<OZCheckBox>()))
			if (caption.equals(b.getText().toString()))
				return b;
		throw new AssertionError("no check box " + caption);
	}

	@Test
	public void theCaptionStandsAtChildZeroOfItsRowTheBoxWithoutTextAtChildOneAndDisablingGreysTheCaption() throws Exception {
		OZBasicOptionView basic = openBasicPanel();
		OZCheckBox byPage = box(basic, "Save each page as a file");
		ViewGroup row = (ViewGroup) byPage.getParent();
		assertSame(byPage.getTextView(), row.getChildAt(0));
		assertSame(byPage, row.getChildAt(1));
		assertEquals("Save each page as a file", byPage.getTextView().getText().toString());
		assertTrue(byPage.getTextView().getWidth() > 0);
		assertEquals("", byPage.getLayout().getText().toString());

		// A tap on the box: the panel hands it to the engine and reads it back.
		byPage.performClick();
		assertTrue(basic.getComponentChecked(OZBasicOptionView.i_ctrlSaveByPage));
		assertEquals(1, Engine.calls("OZBasicOptionView.nativeOnCheckSaveByPage").size());

		// The panel finds the multi-document box as child 1 of its row: checking it makes the target a folder.
		ViewGroup multiDoc = (ViewGroup) box(basic, "Save each document as a file").getParent();
		multiDoc.getChildAt(1).performClick();
		assertEquals(1, Engine.calls("OZBasicOptionView.nativeOnCheckSaveMultiDoc").size());
		assertTrue(save.m_isFolder);
		multiDoc.getChildAt(1).performClick();
		assertFalse(save.m_isFolder);

		// The export items stand two to a row, each caption beside its box; the engine disables one.
		OZCheckBox barcode = box(basic, "Barcodes");
		assertSame(barcode.getTextView(), ((ViewGroup) barcode.getParent()).getChildAt(0));
		basic.setComponentEnable(OZBasicOptionView.i_ctrlBarcode, false);
		assertFalse(barcode.isEnabled());
		assertEquals(Color.LTGRAY, barcode.getTextView().getCurrentTextColor());
		basic.setComponentEnable(OZBasicOptionView.i_ctrlBarcode, true);
		assertEquals(Color.BLACK, barcode.getTextView().getCurrentTextColor());
	}
}
