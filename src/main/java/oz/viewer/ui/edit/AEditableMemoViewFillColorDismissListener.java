/*
 * Decides what closing the fill color dialog does. A forced close only clears its flag. Otherwise,
 * unless the color picker was clicked, the fill is reapplied and the label dialog reopened.
 */
package oz.viewer.ui.edit;

import android.content.DialogInterface;

class AEditableMemoViewFillColorDismissListener implements
        DialogInterface.OnDismissListener {
    final AEditableMemoView owner;

    AEditableMemoViewFillColorDismissListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        if (owner.m_isForceCloseDialog == true) {
            owner.m_isForceCloseDialog = false;
        } else {
            if (owner.isClickedColorPicker != true) {
                owner.setFill(owner.m_fillRealColor);
                owner.dialogLabelCreate();
            }
            // The picker flag is cleared after each non-forced close so the next close is handled
            // normally.
            owner.isClickedColorPicker = false;
        }
    }
}
