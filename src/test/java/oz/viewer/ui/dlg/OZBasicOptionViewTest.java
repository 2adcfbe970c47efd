package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import engine.Engine;

/**
 * The rules of the basic save options: the page range box follows the range radio buttons
 * (through the engine) and keeps only page numbers; the passwords follow the compress box.
 */
@RunWith(RobolectricTestRunner.class)
public class OZBasicOptionViewTest {
	private OZBasicOptionView basic;

	@Before
	public void layOut() {
		System.loadLibrary("ozrv");
		Engine.clearCalls();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		basic = new OZBasicOptionView(a);
		basic.init();
		basic.showDialog();
		a.setContentView(basic);
	}

	private void lift(OZEditText box) {
		box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void thePageRangeBoxOpensOnlyWithThePagesChoiceAndKeepsOnlyPageNumbersCommasAndDashes() {
		OZEditText range = basic.m_editRange;
		assertFalse(range.isEnabled());
		lift(range);
		assertEquals(InputType.TYPE_NULL, range.getInputType());

		// Each change of the range choice asks the engine, which opens the box for "Pages" only.
		basic.m_ctrlPage.performClick();
		assertTrue(Engine.calls("OZBasicOptionView.nativeOnRangeEnable").size() >= 1);
		assertTrue(range.isEnabled());
		lift(range);
		assertEquals(InputType.TYPE_CLASS_NUMBER, range.getInputType() & InputType.TYPE_MASK_CLASS);
		range.setText("1a,3-5b");
		range.append(" 7.");
		assertEquals("1,3-57", basic.getComponentText(OZBasicOptionView.i_editRange));
		// The engine's own text passes unfiltered.
		basic.setComponentText(OZBasicOptionView.i_editRange, "2~4");
		assertEquals("2~4", range.getText().toString());

		basic.m_ctrlSaveCurrentPage.performClick();
		assertFalse(range.isEnabled());
		assertFalse(basic.getComponentChecked(OZBasicOptionView.i_ctrlPage));
	}

	@Test
	public void thePasswordsAreOpenExactlyWhileCompressAfterSavingIsChecked() {
		assertFalse(basic.m_ctrlPassword1.isEnabled());
		assertFalse(basic.m_ctrlPassword2.isEnabled());
		basic.m_compressAfterSave.performClick();
		assertTrue(basic.getComponentChecked(OZBasicOptionView.i_compressAfterSave));
		assertTrue(basic.m_ctrlPassword1.isEnabled());
		assertTrue(basic.m_ctrlPassword2.isEnabled());
		basic.m_compressAfterSave.performClick();
		assertFalse(basic.m_ctrlPassword1.isEnabled());
		assertFalse(basic.m_ctrlPassword2.isEnabled());
		// The engine setting the box moves them the same way.
		basic.setComponentChecked(OZBasicOptionView.i_compressAfterSave, true);
		assertTrue(basic.m_ctrlPassword2.isEnabled());
	}

	@Test
	public void aTapOnTheOpenPageRangeBoxInTouchModeFocusesIt() {
		basic.m_ctrlPage.performClick();
		OZEditText range = basic.m_editRange;
		// A finger on the screen puts the window in touch mode, where the box lost the focus.
		ReflectionHelpers.callInstanceMethod(range.getViewRootImpl(), "ensureTouchModeLocally", ClassParameter.from(boolean.class, true));
		assertFalse(range.hasFocus());
		lift(range);
		assertTrue(range.hasFocus());
	}
}
