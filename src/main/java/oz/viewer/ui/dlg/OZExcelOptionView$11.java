/*
 * Hides the soft keyboard when an enabled field finishes with the IME Done action or an Enter key
 * event, and then reports the action as handled.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class OZExcelOptionView$11
implements TextView.OnEditorActionListener
{
    final OZExcelOptionView owner;
    /**
     * The enabled test reads this captured field, while the keyboard is hidden using the window
     * token of the view passed to the callback.
     */
    final EditText editText;

    OZExcelOptionView$11(OZExcelOptionView view, EditText text)
    {
        owner = view;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // A disabled field leaves the action unconsumed.
        if ((this.editText.isEnabled()) && ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))))
        {
            ((InputMethodManager)this.owner.m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
