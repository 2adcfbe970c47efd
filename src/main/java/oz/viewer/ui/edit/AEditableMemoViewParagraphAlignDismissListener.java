/*
 * On a normal close of the paragraph alignment dialog, applies the owner's horizontal and vertical
 * alignment and reopens the label dialog. A forced close only clears m_isForceCloseDialog.
 */
package oz.viewer.ui.edit;

import android.content.DialogInterface;

class AEditableMemoViewParagraphAlignDismissListener implements
        DialogInterface.OnDismissListener {
    final AEditableMemoView owner;

    AEditableMemoViewParagraphAlignDismissListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        if (owner.m_isForceCloseDialog == true) {
            owner.m_isForceCloseDialog = false;
        } else {
            owner.setParagraphAlign(owner.m_hAlign, owner.m_vAlign);
            owner.dialogLabelCreate();
        }
    }
}
