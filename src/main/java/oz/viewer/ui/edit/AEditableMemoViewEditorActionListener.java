/*
 * Clears focus from the owner's m_et field when the keyboard reports the Done action.
 */
package oz.viewer.ui.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AEditableMemoViewEditorActionListener implements
        TextView.OnEditorActionListener {
    final AEditableMemoView owner;

    AEditableMemoViewEditorActionListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case EditorInfo.IME_ACTION_DONE:
                owner.m_et.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }
}
