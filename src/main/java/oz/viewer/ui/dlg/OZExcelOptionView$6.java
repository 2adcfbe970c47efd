/*
 * Enables the removal-range field, the comment view and the three page-range radios while the
 * observed button is checked, and disables all five when it is unchecked, the same rule as the
 * remove-line listener in showDialog.
 */
package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

class OZExcelOptionView$6
implements CompoundButton.OnCheckedChangeListener
{
    final OZExcelOptionView owner;

    OZExcelOptionView$6(OZExcelOptionView view)
    {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.owner.m_ctrlRemoveRanges.setEnabled(true);
            this.owner.m_ctrlExcelComment.setEnabled(true);
            this.owner.m_ctrlFirstExcept.setEnabled(true);
            this.owner.m_ctrlFirstOnly.setEnabled(true);
            this.owner.m_ctrlAll.setEnabled(true);
            return;
        }
        // Disabling leaves their text and checked states as they were.
        this.owner.m_ctrlRemoveRanges.setEnabled(false);
        this.owner.m_ctrlExcelComment.setEnabled(false);
        this.owner.m_ctrlFirstExcept.setEnabled(false);
        this.owner.m_ctrlFirstOnly.setEnabled(false);
        this.owner.m_ctrlAll.setEnabled(false);
    }
}
