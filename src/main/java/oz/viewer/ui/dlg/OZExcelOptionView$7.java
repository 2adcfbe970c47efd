/*
 * Keeps the first-except, first-only and all radios in step with their radio group by checking the
 * one whose id equals checkedId and unchecking the other two.
 */
package oz.viewer.ui.dlg;

import android.widget.RadioGroup;

class OZExcelOptionView$7
implements RadioGroup.OnCheckedChangeListener
{
    final OZExcelOptionView owner;

    OZExcelOptionView$7(OZExcelOptionView view)
    {
        owner = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Matching is by id, so these radios need distinct ids; a checkedId that matches none of
        // them, such as -1 after the group is cleared, leaves all three untouched.
        if (this.owner.m_ctrlFirstExcept.getId() == checkedId)
        {
            this.owner.m_ctrlFirstExcept.setChecked(true);
            this.owner.m_ctrlFirstOnly.setChecked(false);
            this.owner.m_ctrlAll.setChecked(false);
            return;
        }
        if (this.owner.m_ctrlFirstOnly.getId() == checkedId)
        {
            this.owner.m_ctrlFirstExcept.setChecked(false);
            this.owner.m_ctrlFirstOnly.setChecked(true);
            this.owner.m_ctrlAll.setChecked(false);
            return;
        }
        if (this.owner.m_ctrlAll.getId() == checkedId)
        {
            this.owner.m_ctrlFirstExcept.setChecked(false);
            this.owner.m_ctrlFirstOnly.setChecked(false);
            this.owner.m_ctrlAll.setChecked(true);
        }
    }
}
