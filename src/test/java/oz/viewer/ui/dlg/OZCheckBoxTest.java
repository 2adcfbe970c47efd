package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static support.Screen.views;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import support.Screen;

/**
 * The check boxes of the save options as OZBasicOptionView lays them out: in the save dialog that
 * the engine opens from the page view of a report (OZSaveViewFlipper.createSaveView, the panel's
 * init and showDialog, addOptionView, showDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class OZCheckBoxTest {
	@Rule
	public final Screen screen = new Screen();
	private OZSaveView save;

	/** The basic panel in the save dialog of the page view of a report opened from the portal. */
	private OZBasicOptionView openBasicPanel() throws Exception {
		OZViewerActivity a = screen.open(0);
		OZPageView page = views(a.findViewById(MainFrameView.FRAME_ID), OZPageView.class).get(0);

		save = ReflectionHelpers.<OZSaveViewFlipper>getField(page, "svf").createSaveView();
		OZBasicOptionView basic = new OZBasicOptionView(a);
		basic.init();
		basic.showDialog();
		save.addOptionView("Basic", basic);
		save.setFilePath("/sdcard/claim.pdf");
		save.showDialog();
		Screen.idle();
		return basic;
	}

	/** The check box of the panel whose text is caption. */
	private static OZCheckBox box(View panel, String caption) {
		for (OZCheckBox b : views(panel, OZCheckBox.class))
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
