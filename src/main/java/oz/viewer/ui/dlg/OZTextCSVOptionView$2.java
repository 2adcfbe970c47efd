package oz.viewer.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

class OZTextCSVOptionView$2
        implements AdapterView.OnItemSelectedListener
{
    final OZTextCSVOptionView optionView;

    OZTextCSVOptionView$2(OZTextCSVOptionView optionView)
    {
        this.optionView = optionView;
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        // 4 is i_ctlEditPage, so the <PAGE> edit text is disabled for "None" and enabled for every
        // other page format.
        if(this.optionView.pageSeperate[position].equals("None"))
            this.optionView.setComponentEnable(4, false);
        else
            this.optionView.setComponentEnable(4, true);
    }

    public void onNothingSelected(AdapterView parent)
    {
    }
}
