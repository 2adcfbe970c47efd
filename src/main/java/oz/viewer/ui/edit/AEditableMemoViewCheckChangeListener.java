/*
 * Routes a checkbox toggle to one boolean setting on the owning memo view. The setting is picked
 * by the checkType given at construction.
 */
package oz.viewer.ui.edit;

import android.widget.CompoundButton;

class AEditableMemoViewCheckChangeListener implements
        CompoundButton.OnCheckedChangeListener {
    final AEditableMemoView owner;
    final int checkType;

    AEditableMemoViewCheckChangeListener(AEditableMemoView owner, int checkType) {
        this.owner = owner;
        this.checkType = checkType;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // checkType values 0 to 4 each select one owner flag; any other value leaves the owner
        // unchanged.
        switch (checkType) {
            case 0:
                owner.m_transparent = isChecked;
                break;

            case 1:
                owner.m_isShowBorder = isChecked;
                break;

            case 2:
                owner.m_isCliping = isChecked;
                break;

            case 3:
                owner.m_wordWrap = isChecked;
                // The ignore-blank and prevent-word-cut checkboxes are usable only while word wrap
                // is on. Turning word wrap off disables them but does not change whether they are
                // checked.
                owner.m_checkIgnoreBlank.setEnabled(isChecked);
                owner.m_checkPreventWordCut.setEnabled(isChecked);
                break;

            case 4:
                owner.m_isPrintable = isChecked;
                break;
        }
    }
}
