/*
 * Opens one of two owner dialogs for a color button and marks that the color picker was clicked,
 * which the dismiss listeners check to skip their usual reopening.
 */
package oz.viewer.ui.edit;

import android.view.View;

class AEditableMemoViewColorButtonClickListener implements
        View.OnClickListener {
    final AEditableMemoView owner;
    final int btnType;

    AEditableMemoViewColorButtonClickListener(AEditableMemoView owner, int btnType) {
        this.owner = owner;
        this.btnType = btnType;
    }

    public void onClick(View v) {
            // Any btnType other than these two makes the click do nothing.
            if (btnType == 1278) {
                owner.dialogCreate(1278);
                owner.isClickedColorPicker = true;
            } else if (btnType == 1311) {
                owner.dialogCreate(1311);
                owner.isClickedColorPicker = true;
            }
    }
}
