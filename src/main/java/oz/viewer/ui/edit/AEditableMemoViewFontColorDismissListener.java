/*
 * Decides what closing the font color dialog does. A forced close only clears its flag. Otherwise
 * the font style is reapplied, and unless the color picker was clicked, the font color is set and
 * the label dialog reopened.
 */
package oz.viewer.ui.edit;

import android.content.DialogInterface;

class AEditableMemoViewFontColorDismissListener implements
        DialogInterface.OnDismissListener {
    final AEditableMemoView owner;

    AEditableMemoViewFontColorDismissListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        if (owner.m_isForceCloseDialog == true) {
            owner.m_isForceCloseDialog = false;
        } else {
            // Unlike the color step, the font style is reapplied even when the color picker was
            // clicked.
            owner.setFontStyle(owner.m_fontStyle);
            if (owner.isClickedColorPicker != true) {
                owner.setFont(owner.m_fontRealColor);
                owner.dialogLabelCreate();
            }
            owner.isClickedColorPicker = false;
        }
    }
}
