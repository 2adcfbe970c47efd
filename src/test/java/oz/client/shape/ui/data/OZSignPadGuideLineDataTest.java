package oz.client.shape.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide line options of a sign pad, read from its custom UI JSON. */
@RunWith(RobolectricTestRunner.class)
public class OZSignPadGuideLineDataTest {
	@Test
	public void optionsAreReadWithinTheirRangesElseTheDefaultsStay() {
		OZSignPadGuideLineData box = new OZSignPadGuideLineData("{\"guideline_shape\":3,\"guideline_color\":\"00FF00\",\"guideline_op\":128,"
				+ "\"guideline_thickness\":50,\"guideline_linetype\":1}");
		assertEquals(OZSignPadGuideLineData.SHAPE_BOX, box.getShapeType());
		assertEquals(Color.argb(128, 0, 255, 0), box.getColor());
		assertEquals(20f, box.getThickness(), 0);
		assertEquals(1, box.getLineType());
		assertTrue(box.isValid());

		// A shape or line type out of range is the default; the opacity is clamped; a colour that is none keeps the default's.
		OZSignPadGuideLineData odd = new OZSignPadGuideLineData("{\"guideline_shape\":7,\"guideline_linetype\":4,\"guideline_op\":300,\"guideline_color\":\"nope\"}");
		assertEquals(OZSignPadGuideLineData.SHAPE_NONE, odd.getShapeType());
		assertEquals(0, odd.getLineType());
		assertEquals(Color.LTGRAY, odd.getColor());

		// No opacity or no thickness: nothing to draw.
		assertFalse(new OZSignPadGuideLineData("{\"guideline_op\":0}").isValid());
		assertFalse(new OZSignPadGuideLineData("{\"guideline_thickness\":-2}").isValid());

		OZSignPadGuideLineData none = new OZSignPadGuideLineData("shape 3");
		assertEquals(OZSignPadGuideLineData.SHAPE_NONE, none.getShapeType());
		assertEquals(Color.LTGRAY, none.getColor());
		assertEquals(1f, none.getThickness(), 0);
		assertTrue(none.isValid());
	}
}
