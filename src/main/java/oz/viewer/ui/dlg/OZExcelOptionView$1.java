/*
 * Disables the auto-select checkbox while the observed button is checked and re-enables it when
 * unchecked, the same rule as the remove-blank listener set up in init.
 */
package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

class OZExcelOptionView$1
implements CompoundButton.OnCheckedChangeListener
{
    final OZExcelOptionView owner;

    OZExcelOptionView$1(OZExcelOptionView view)
    {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.owner.m_checkAutoSelect.setEnabled(false);
            return;
        }
        this.owner.m_checkAutoSelect.setEnabled(true);
    }
}
