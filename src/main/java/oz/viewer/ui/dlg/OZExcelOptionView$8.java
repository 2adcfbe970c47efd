/*
 * While the observed box is checked, the number-format checkbox and format field are enabled and
 * save-to-general is unchecked. When it is unchecked, both are disabled and the number-format box
 * is also cleared.
 */
package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

class OZExcelOptionView$8
implements CompoundButton.OnCheckedChangeListener
{
    final OZExcelOptionView owner;

    OZExcelOptionView$8(OZExcelOptionView view)
    {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.owner.m_ctrlSaveNumberFormat.setEnabled(true);
            this.owner.m_ctrlFormat.setEnabled(true);
            this.owner.m_ctrlSaveToGeneral.setChecked(false);
            return;
        }
        this.owner.m_ctrlSaveNumberFormat.setEnabled(false);
        this.owner.m_ctrlSaveNumberFormat.setChecked(false);
        this.owner.m_ctrlFormat.setEnabled(false);
    }
}
