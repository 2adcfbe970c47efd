package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Editor-action handler for an edit field. It hides the soft keyboard on Done or Enter.
 */
class OZExcelOptionView$11
implements TextView.OnEditorActionListener
{
    final OZExcelOptionView owner;
    final EditText editText;

    OZExcelOptionView$11(OZExcelOptionView view, EditText text)
    {
        owner = view;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // 6 is IME_ACTION_DONE and 66 is KEYCODE_ENTER. A disabled field leaves the action
        // unconsumed.
        if ((this.editText.isEnabled()) && ((actionId == 6) || ((event != null) && (event.getKeyCode() == 66))))
        {
            ((InputMethodManager)this.owner.m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
