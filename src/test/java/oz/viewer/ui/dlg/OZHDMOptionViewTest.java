package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The HDM separator as the engine sets it: by name or by character; any other text selects
 * "Other" and goes, editable, into its field.
 */
@RunWith(RobolectricTestRunner.class)
public class OZHDMOptionViewTest {
	@Test
	public void aSeparatorIsFoundByNameOrCharacterAndAnyOtherTextBecomesOther() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		OZHDMOptionView hdm = new OZHDMOptionView(a, null);
		hdm.init();
		hdm.showDialog();
		a.setContentView(hdm);
		shadowOf(Looper.getMainLooper()).idle();
		// Laid out with the first separator (tab): the field of "Other" is closed.
		assertFalse(hdm.getComponentEnable(2));

		hdm.setComponentText(1, ";");
		assertEquals("Other", hdm.getComponentText(1));
		assertEquals(";", hdm.getComponentText(2));
		assertTrue(hdm.getComponentEnable(2));

		hdm.setComponentText(1, ",");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("comma", hdm.getComponentText(1));
		assertFalse(hdm.getComponentEnable(2));
		hdm.setComponentText(1, "SPACE");
		assertEquals(1, hdm.m_ctlComboSeparator.getSelectedItemPosition());
	}
}
