package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JPG options as the engine reads them back: the print ratio is kept within 10..1000 and the
 * quality within 0..100, fractions cut, text that is no number gives 100; the field shows the
 * value read.
 */
@RunWith(RobolectricTestRunner.class)
public class OZJPGOptionViewTest {
	@Test
	public void theRatioAndQualityAreClampedToTheirBoundsAndWrittenBack() {
		OZJPGOptionView jpg = new OZJPGOptionView(Robolectric.buildActivity(Activity.class).setup().get());
		jpg.init();
		jpg.showDialog();
		String[][] ratio = { { "5", "10" }, { "10", "10" }, { "1000", "1000" }, { "2000", "1000" }, { "250.7", "250" }, { "x", "100" }, { "", "100" } };
		for (String[] r : ratio) {
			jpg.setComponentText(1, r[0]);
			assertEquals(r[0], r[1], jpg.getComponentText(1));
			assertEquals(r[1], jpg.m_editPrintRatio.getText().toString());
		}
		String[][] quality = { { "-3", "0" }, { "0", "0" }, { "100", "100" }, { "150", "100" }, { "99.9", "99" }, { "high", "100" } };
		for (String[] q : quality) {
			jpg.setComponentText(2, q[0]);
			assertEquals(q[0], q[1], jpg.getComponentText(2));
			assertEquals(q[1], jpg.m_editCompressionQuality.getText().toString());
		}
	}
}
