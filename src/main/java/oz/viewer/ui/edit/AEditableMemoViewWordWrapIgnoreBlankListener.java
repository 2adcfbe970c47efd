/*
 * Recomputes the owner's word wrap type when this checkbox changes. The new state is combined with
 * what m_checkIgnoreBlank reports at that moment.
 */
package oz.viewer.ui.edit;

import android.widget.CompoundButton;

class AEditableMemoViewWordWrapIgnoreBlankListener implements
        CompoundButton.OnCheckedChangeListener {
    final AEditableMemoView owner;

    AEditableMemoViewWordWrapIgnoreBlankListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked gives 4, or 6 if m_checkIgnoreBlank is also checked; unchecked gives 1, or 2 if
        // m_checkIgnoreBlank is checked.
        if (isChecked) {
            owner.m_wordWrapType = 4;
            if (owner.m_checkIgnoreBlank.isChecked())
                owner.m_wordWrapType = 6;
        } else {
            owner.m_wordWrapType = 1;
            if (owner.m_checkIgnoreBlank.isChecked())
                owner.m_wordWrapType = 2;
        }
    }
}
