package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class OZTextCSVOptionView$5
        implements TextView.OnEditorActionListener
{
    final OZTextCSVOptionView optionView;
    final EditText edit;

    OZTextCSVOptionView$5(OZTextCSVOptionView optionView, EditText edit)
    {
        this.optionView = optionView;
        this.edit = edit;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // event is null when the IME sends an action, hence the null check. The action is consumed
        // only when the field is enabled and the keyboard was hidden; otherwise default handling
        // runs.
        boolean isBackup = false;
        // hide the soft keyboard on IME "done" or the enter key
        if ((this.edit.isEnabled()) && ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))))
        {
            InputMethodManager imm = (InputMethodManager)this.optionView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            isBackup = true;
        }
        return isBackup;
    }
}
