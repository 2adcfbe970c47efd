package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The TIFF size choices: zoom (ratio 100 at start), pixel size and DPI (72 at start) exclude each
 * other; a tap on one opens its own fields and closes the others', unchecking one closes only its
 * own.
 */
@RunWith(RobolectricTestRunner.class)
public class OZTIFFOptionViewTest {
	/** Zoom, pixel, DPI checked; ratio, width, height, DPI fields enabled. */
	private static String state(OZTIFFOptionView t) {
		return "" + t.getComponentChecked(4) + t.getComponentChecked(6) + t.getComponentChecked(9) + " "
				+ t.m_editPrintRatio.isEnabled() + t.m_ctrlSizeWidth.isEnabled() + t.m_ctrlSizeHeight.isEnabled() + t.m_nDpi.isEnabled();
	}

	@Test
	public void theSizeChoicesExcludeEachOtherAndEachOpensOnlyItsOwnFields() {
		OZTIFFOptionView tiff = new OZTIFFOptionView(Robolectric.buildActivity(Activity.class).setup().get());
		tiff.init();
		tiff.showDialog();
		assertEquals("100", tiff.getComponentText(5));
		assertEquals("72", tiff.getComponentText(10));
		assertEquals("truefalsefalse", state(tiff).split(" ")[0]);

		tiff.m_ctrlSizePixel.performClick();
		assertEquals("falsetruefalse falsetruetruefalse", state(tiff));
		tiff.m_ctrlSizeDpi.performClick();
		assertEquals("falsefalsetrue falsefalsefalsetrue", state(tiff));
		tiff.m_ctrlSizeDpi.performClick();
		assertEquals("falsefalsefalse falsefalsefalsefalse", state(tiff));
		tiff.m_ctrlSizeZoom.performClick();
		assertEquals("truefalsefalse truefalsefalsefalse", state(tiff));
	}
}
