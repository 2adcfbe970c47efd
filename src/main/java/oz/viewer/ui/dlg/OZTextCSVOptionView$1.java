package oz.viewer.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

class OZTextCSVOptionView$1
        implements AdapterView.OnItemSelectedListener
{
    final OZTextCSVOptionView optionView;

    OZTextCSVOptionView$1(OZTextCSVOptionView optionView)
    {
        this.optionView = optionView;
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        // Only "Other" (index 7) enables the user-defined edit text. 2 is i_ctlEditOther, so every
        // built-in separator disables it.
        if(this.optionView.seperate[position].equals("Other"))
            this.optionView.setComponentEnable(2, true);
        else
            this.optionView.setComponentEnable(2, false);
    }

    public void onNothingSelected(AdapterView parent)
    {
    }
}
