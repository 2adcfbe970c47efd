/*
 * Enables the width and height fields only while the observed checkbox is checked. It then sets
 * remove-blank, which is usable only when form mode is selected and the box is unchecked, and
 * disabled otherwise.
 */
package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

class OZExcelOptionView$3
implements CompoundButton.OnCheckedChangeListener
{
    final OZExcelOptionView owner;

    OZExcelOptionView$3(OZExcelOptionView view)
    {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.owner.m_ctrlWidth.setEnabled(true);
            this.owner.m_ctrlHeight.setEnabled(true);
        }
        else
        {
            this.owner.m_ctrlWidth.setEnabled(false);
            this.owner.m_ctrlHeight.setEnabled(false);
        }
        // For example, with cross-tab selected both branches of the check leave remove-blank
        // disabled.
        if (this.owner.m_ctrlSaveModeForm.isChecked())
        {
            if (isChecked) {
                this.owner.m_ctrlRemoveBlank.setEnabled(false);
                return;
            }
            this.owner.m_ctrlRemoveBlank.setEnabled(true);
            return;
        }
        this.owner.m_ctrlRemoveBlank.setEnabled(false);
    }
}
