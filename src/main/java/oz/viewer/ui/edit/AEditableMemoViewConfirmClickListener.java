/*
 * Applies the label dialog's settings when it is confirmed. It dismisses the dialog and builds a
 * fresh AMemoInfo from the owner's pending alpha, colors, font size, style, caption, alignment and
 * transparency. It then either updates the selected memo on the canvas or adds a new memo view.
 * Both paths switch the base view to mode 10002 with the bottom bar in hand mode, and every click
 * marks the edit button as clicked and the base view as dirty.
 */
package oz.viewer.ui.edit;

import android.view.View;
import android.view.ViewGroup;

class AEditableMemoViewConfirmClickListener implements
        View.OnClickListener {
    final AEditableMemoView owner;

    AEditableMemoViewConfirmClickListener(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.mDialogLabel.dismiss();
        // A new AMemoInfo is built on every confirm, so nothing from an earlier memo info carries
        // over except through the owner's own fields.
        owner.m_memoInfo = new AMemoInfo();
        owner.m_memoInfo.setFillAhpha(owner.m_alpha);
        owner.m_memoInfo.setFillColor(owner.m_fillColorStringValue);
        owner.m_memoInfo.setFontColor(owner.m_fontColorStringValue);
        owner.m_memoInfo.setFontSize(owner.m_fontSize);
        // setFontSytles is called before m_fontStyle is copied; moving it after the copy would
        // store the style as it was before that call.
        owner.setFontSytles();
        owner.m_memoInfo.setFontStyle(owner.m_fontStyle);
        owner.m_memoInfo.setLabelCaption(owner.m_labelEditText.getText().toString());
        // Each setMemoParagraph call comes just before the alignment it was given is copied into
        // the memo info, keeping the same order as the style step above.
        owner.setMemoParagraph(owner.m_vAlign);
        owner.m_memoInfo.setParagraphVerticalAlign(owner.m_vAlign);
        owner.setMemoParagraph(owner.m_hAlign);
        owner.m_memoInfo.setParagraphHorizontalAlign(owner.m_hAlign);
        owner.m_memoInfo.setTransparent(owner.m_transparent);

        // An existing memo is edited only when the selected object is an ACanvasMemoView and the
        // owner was created from settings; in every other case a new memo view is added.
        if (AEditableBaseView.m_selectedObject != null
                && AEditableBaseView.m_selectedObject instanceof ACanvasMemoView
                && owner.m_isCreatedFromSetting) {
            ACanvasMemoView view = (ACanvasMemoView) AEditableBaseView.m_selectedObject;
            // The controller gets the font size multiplied by the base view's canvas width, then
            // has its properties reset from the view's rect and the new info before the view
            // redraws.
            view.getMemoController().setScaledFontSize(owner.m_memoInfo.getFontSize()
                    * owner.getBaseView().m_canvasW);
            view.getMemoController().setProperties(view.getRect(), owner.m_memoInfo);
            view.setMemoInfo(owner.m_memoInfo);
            view.invalidate();
            owner.getBaseView().setMode(10002);
            owner.getBaseView().getBottomBar().setHandMode();
            owner.getBaseView().getBottomBar().setModeBackground();
        } else {
            ViewGroup baseLayout = owner.m_baseView.m_imageEditor_middle_Layout;
            // Tracker views are removed from the last child backwards, so each removal does not
            // shift the indices still to be checked.
            for (int i = baseLayout.getChildCount() - 1; i >= 0; i--) {
                if (baseLayout.getChildAt(i) instanceof ACanvasTrackerView) {
                    baseLayout.removeViewAt(i);
                }
            }
            owner.addEditableMemoView();
            owner.getBaseView().setMode(10002);
            owner.getBaseView().getBottomBar().setHandMode();
            owner.getBaseView().getBottomBar().setModeBackground();
        }
        owner.isClickedEditBtn = true;
        owner.getBaseView().setDirty();
    }
}
