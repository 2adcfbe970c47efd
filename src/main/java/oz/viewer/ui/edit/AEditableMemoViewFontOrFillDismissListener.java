/*
 * Handles the close of a dialog that leads back to either the font or the fill color dialog; which
 * one is fixed by isFontMenu at construction. A forced close only clears m_isForceCloseDialog and
 * opens nothing.
 */
package oz.viewer.ui.edit;

import android.content.DialogInterface;

class AEditableMemoViewFontOrFillDismissListener implements
        DialogInterface.OnDismissListener {
    final AEditableMemoView owner;
    final boolean isFontMenu;

    AEditableMemoViewFontOrFillDismissListener(AEditableMemoView owner, boolean isFontMenu) {
        this.owner = owner;
        this.isFontMenu = isFontMenu;
    }

    public void onDismiss(DialogInterface dialog) {
        if (owner.m_isForceCloseDialog == true) {
            owner.m_isForceCloseDialog = false;
        } else {
            // The current real color is applied first, then the matching font or fill dialog is
            // created again.
            if (isFontMenu) {
                owner.setFont(owner.m_fontRealColor);
                owner.dialogFontCreate();
            } else {
                owner.setFill(owner.m_fillRealColor);
                owner.dialogFillCreate();
            }
        }
    }
}
