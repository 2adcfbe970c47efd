package oz.viewer.ui.dlg;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener of the CSV sheet's edit fields: on the finger lift the field is prepared for its
 * input type (1 text, 2 numbers). Returns false, so the field still handles the touch.
 */
class OZTextCSVOptionView$4
        implements View.OnTouchListener
{
    final OZTextCSVOptionView optionView;
    final EditText edit;
    final int type;

    OZTextCSVOptionView$4(OZTextCSVOptionView optionView, EditText edit, int type)
    {
        this.optionView = optionView;
        this.edit = edit;
        this.type = type;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
            OZUtilView.setEditCtrl(this.edit, this.type, this.edit.getText().toString());
        return false;
    }
}
