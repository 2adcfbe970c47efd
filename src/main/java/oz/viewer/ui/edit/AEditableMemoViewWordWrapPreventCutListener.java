/*
 * Recomputes the owner's word wrap type when this checkbox changes. The new state is combined with
 * what m_checkPreventWordCut reports at that moment.
 */
package oz.viewer.ui.edit;

import android.widget.CompoundButton;

class AEditableMemoViewWordWrapPreventCutListener implements
        CompoundButton.OnCheckedChangeListener {
    final AEditableMemoView owner;

    AEditableMemoViewWordWrapPreventCutListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked gives 2, or 6 if m_checkPreventWordCut is also checked; unchecked gives 1, or 4
        // if m_checkPreventWordCut is checked.
        if (isChecked) {
            owner.m_wordWrapType = 2;
            if (owner.m_checkPreventWordCut.isChecked())
                owner.m_wordWrapType = 6;
        } else {
            owner.m_wordWrapType = 1;
            if (owner.m_checkPreventWordCut.isChecked())
                owner.m_wordWrapType = 4;
        }
    }
}
