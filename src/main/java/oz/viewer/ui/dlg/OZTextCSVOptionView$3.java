package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

class OZTextCSVOptionView$3 implements CompoundButton.OnCheckedChangeListener
{
    final OZTextCSVOptionView optionView;

    OZTextCSVOptionView$3(OZTextCSVOptionView optionView)
    {
        this.optionView = optionView;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // The from/to fields and the except-first-page box follow the remove-line box together.
        // This runs only on a change, not when the listener is attached.
        if(isChecked)
        {
            this.optionView.m_ctrlRemoveFrom.setEnabled(true);
            this.optionView.m_ctrlRemoveTo.setEnabled(true);
            this.optionView.m_ctrlExceptPage.setEnabled(true);
        }
        else
        {
            this.optionView.m_ctrlRemoveFrom.setEnabled(false);
            this.optionView.m_ctrlRemoveTo.setEnabled(false);
            this.optionView.m_ctrlExceptPage.setEnabled(false);
        }
    }
}
