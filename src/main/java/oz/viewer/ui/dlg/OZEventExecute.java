package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Touch handling of the edit fields of the option sheets hosted by an OZDialog.
 */
public class OZEventExecute {

	/**
	 * On the finger lift the field is prepared for input, text when isText is true (the
	 * page title), numbers otherwise (margins and offsets), and the dialog's keyboard is shown.
	 * Returns false, so the field still handles the touch.
	 */
	public static boolean editTextOnTouchEvent(MotionEvent event, EditText edit, OZDialog dialog, boolean isText) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			OZUtilView.setEditCtrl(edit, isText ? 1 : 2, edit.getText().toString());
			((InputMethodManager) dialog.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
		}
		return false;
	}
}
