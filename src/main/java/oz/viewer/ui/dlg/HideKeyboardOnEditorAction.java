/*
 * Closes the soft keyboard when the user finishes typing in one edit field. The listener keeps the
 * field and a context, and on an editor action it asks the input method service to hide the
 * keyboard for the view's window.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class HideKeyboardOnEditorAction implements TextView.OnEditorActionListener
{
    final EditText edit;
    final Context context;

    HideKeyboardOnEditorAction(EditText edittext, Context context)
    {
        this.edit = edittext;
        this.context = context;
    }

    /**
     * Returns true only when it hid the keyboard, which marks the action as consumed. A disabled
     * field or any other action returns false, so default handling goes on.
     */
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        boolean flag;
        // IME action "done" or the enter key hides the soft keyboard
        if(edit.isEnabled() && (actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textview.getWindowToken(), 0);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
